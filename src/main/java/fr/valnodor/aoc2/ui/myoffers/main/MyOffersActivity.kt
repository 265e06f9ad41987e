/*
 * Shows the customer's offers in a two-column grid, with one bottom sheet that holds either a
 * rewards list or an offer's conditions and a grey overlay behind it. onCreate inflates the
 * binding, gets the view model, then sets up views, listeners and observers in that order, and
 * only then calls onViewReady. LiveData from the view model rebuilds the offer and reward
 * adapters, shows a timed header alert, and reports promotion results. Those results update the
 * pressed offer button or the reward confirmation spinner. The flags bottomSheetViewState and
 * isRewardConditionsShown record what the sheet shows, and toggleDrawerState, the back key and the
 * sheet callback keep them in step with the sheet.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalLoyaltyInfo
import fr.valnodor.aoc2.data.myOffers.local.ApplyPromotionResponseState
import fr.valnodor.aoc2.data.myOffers.local.FullOffersData
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer
import fr.valnodor.aoc2.data.myOffers.remote.RewardType
import fr.valnodor.aoc2.databinding.ActivityMyOffersBinding
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton
import fr.valnodor.aoc2.utils.ImageViewUtils

import org.koin.android.compat.ViewModelCompat

/**
 * Members such as viewModel, params, userViewModel, basketViewModel, aoc2SharedPreferences and the
 * toolbar helpers are used here but not declared in this class.
 */
class MyOffersActivity : BaseWithToolbarActivity<MyOffersActivityViewModelImpl>() {

    /**
     * Local mirror of the sheet: HIDDEN means collapsed with no overlay, SHOWN means expanded with
     * the overlay. toggleDrawerState flips it, and the sheet callback resets it to HIDDEN when the
     * sheet reaches collapsed by itself.
     */
    private var bottomSheetViewState = BottomSheetViewState.HIDDEN

    /**
     * Assigned in setOffersData on each offers emission. The promotion observer reads its
     * currentButton, so setOffersData must have run before any apply or remove result is observed.
     */
    private lateinit var myOffersAdapter: MyOffersAdapter
    /**
     * Replaced by a new adapter each time expandRewardsBottomSheet runs.
     */
    private lateinit var rewardsAdapter: RewardsAdapter

    private lateinit var grid: GridLayoutManager

    /**
     * Only valid after setupViews, and setListeners registers its callback on it, so setupViews
     * must run first.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<ConstraintLayout>

    private lateinit var rewardsRecyclerView: RecyclerView
    private lateinit var offersRecyclerView: RecyclerView

    private lateinit var activityMyOffersBinding: ActivityMyOffersBinding
    /**
     * True while the conditions panel was opened from the rewards list. Close, back and the back
     * key then return to the rewards panel instead of collapsing the sheet.
     */
    private var isRewardConditionsShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityMyOffersBinding = ActivityMyOffersBinding.inflate(layoutInflater)
        setContentView(activityMyOffersBinding.root)

        // The instance is fetched before bindCoordinator and the layout binding, which both
        // receive it.
        viewModel = ViewModelCompat.getViewModel(this, MyOffersActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)

        // Lets the layout's binding expressions read the view model.
        activityMyOffersBinding.viewModel = viewModel

        setupViews()
        setListeners()
        setObservers()

        viewModel.onViewReady(params)
    }

    private fun setupViews() {
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(true)
        setToolbarTitleKey(R.string.my_account_offers)
        sheetBehavior = BottomSheetBehavior.from(activityMyOffersBinding.bottomSheetLayout)
        rewardsRecyclerView = activityMyOffersBinding.includeRewards.rvRewardsList
        rewardsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@MyOffersActivity)
            setHasFixedSize(true)
        }
        offersRecyclerView = activityMyOffersBinding.rvOffersList
        // Span count 2 gives two offer tiles per row.
        grid = GridLayoutManager(this, 2)
        offersRecyclerView.apply {
            layoutManager = grid
            setHasFixedSize(true)
        }
    }

    /**
     * Picks the connection banner from the user state. A logged-out user gets the login prompt,
     * and the logged-in check comes first, so (false, true) still shows login. A logged-in user
     * with isUserFid gets the loyalty prompt. (true, false) hides the banner.
     */
    private fun refreshUserState(isUserLoggedIn: Boolean, isUserFid: Boolean) {
       if (!isUserLoggedIn) {
            with(activityMyOffersBinding.connectionLoyaltyInclude) {
                llConnectionLoyalty.visibility = View.VISIBLE
                tvConnectionLoyalty.text = getString(R.string.myoffers_login_text)
                btnConnectionLoyalty.text = getString(R.string.myoffers_login_button_text)
                // The tag records which prompt is shown, so the single click listener in
                // setListeners can route the same button.
                btnConnectionLoyalty.tag = OfferConnectionState.LOGIN
            }
        } else if (isUserFid) {
            with(activityMyOffersBinding.connectionLoyaltyInclude) {
                llConnectionLoyalty.visibility = View.VISIBLE
                tvConnectionLoyalty.text = getString(R.string.myoffers_loyalty_text)
                btnConnectionLoyalty.text = getString(R.string.myoffers_loyalty_button_text)
                btnConnectionLoyalty.tag = OfferConnectionState.LOYALTY
            }
        } else {
            activityMyOffersBinding.connectionLoyaltyInclude.llConnectionLoyalty.visibility = View.GONE
        }
    }

    private fun setListeners() {
        activityMyOffersBinding.connectionLoyaltyInclude.btnConnectionLoyalty.setOnClickListener {
            // Any tag other than LOGIN, including LOYALTY, goes to gotoGDPR.
            if (it.tag == OfferConnectionState.LOGIN) {
                (viewModel as MyOffersActivityViewModelImpl).coordinator.gotoLogin(params)
            } else {
                (viewModel as MyOffersActivityViewModelImpl).coordinator.gotoGDPR(params)
            }
        }
        // Lets the user dismiss the alert before the five-second timer in showHeaderAlert hides
        // it.
        activityMyOffersBinding.headerAlertInclude.ivCloseAlert.setOnClickListener {
            activityMyOffersBinding.headerAlertInclude.llAlert.visibility = View.GONE
        }

        // remove reward applied listener
        activityMyOffersBinding.includeRewards.btnRewardRemove.setOnClickListener {
            viewModel.removeReward()
        }

        // confirm reward listener
        activityMyOffersBinding.includeRewards.btnRewardConfirmation.setOnClickListener {
            // Null when no reward has been picked. The elvis branch then shows a toast asking for
            // a selection and starts no spinner.
            val reward = viewModel.selectedReward
            reward?.let {
                // Started before the type check; for a discount or sellable reward the spinner
                // is stopped again if the dialog is cancelled without confirming.
                spinConfirmationButton(true)
                // Charity rewards are applied at once. Discount and sellable rewards go through a
                // dialog whose positive button calls applyPromoCode with the reward and true. Any
                // other type takes no action here.
                when (it.type) {
                    RewardType.CHARITY.type -> viewModel.applyCharityAndReloadOffers(it.id)
                    RewardType.DISCOUNT.type, RewardType.SELLABLE.type -> {
                        AlertDialog.Builder(this, R.style.Aoc2DialogTheme)
                            .setTitle(R.string.rewards_for_basket_alert_title_text)
                            .setMessage(R.string.rewards_for_basket_alert_message_text)
                            .setPositiveButton(
                                R.string.delete_account_action_confirm
                            ) { _, _ -> viewModel.applyPromoCode(it, true) }
                            .setNegativeButton(
                                R.string.delete_account_action_cancel
                            ) { dialogInterface, _ ->
                                spinConfirmationButton(false)
                                // The spinner is stopped before dismissing, so the button can be
                                // pressed again.
                                dialogInterface.dismiss()
                            }
                            .setOnCancelListener { spinConfirmationButton(false) }
                            .setCancelable(true)
                            .create()
                            .show()
                    }
                }
            } ?: Toast.makeText(
                this,
                getString(
                    R.string.capsule_offer_needs_item_selection_alert_message
                ),
                Toast.LENGTH_LONG
            ).show()
        }
        // close reward condition listener
        activityMyOffersBinding.includeOfferConditions.ivConditionClose.setOnClickListener { collapseConditionsBottomSheet() }
        // Close and back share collapseConditionsBottomSheet, which decides between returning to
        // rewards and collapsing.
        activityMyOffersBinding.includeOfferConditions.ivConditionBack.setOnClickListener { collapseConditionsBottomSheet() }
        // Clearing the flag before the toggle means the next conditions opening does not inherit a
        // stale reward-conditions state.
        activityMyOffersBinding.ivGreyGradientOverlay.setOnClickListener {
            isRewardConditionsShown = false
            toggleDrawerState()
        }
        // Handles collapses the code did not request, such as a drag down. Resetting the flag and
        // overlay makes the next toggleDrawerState call expand rather than collapse.
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetViewState = BottomSheetViewState.HIDDEN
                    activityMyOffersBinding.ivGreyGradientOverlay.visibility = View.GONE
                    sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        })
    }

    override fun setObservers() {
        // Calls the base observers first, then adds this screen's observers.
        super.setObservers()
        // Each emission rebuilds the whole offers adapter.
        viewModel.fullOffersLiveData.observe(this) {
            setOffersData(it)
        }

        viewModel.showHeaderAlert.observe(this) {
            showHeaderAlert(it)
        }

        viewModel.showConditionsBottomSheet.observe(this) {
            expandConditionsBottomSheet(it)
        }

        viewModel.showRewardsBottomSheet.observe(this) {
            expandRewardsBottomSheet(it)
        }

        viewModel.showOopsMessage.observe(this) {
            showOopsMessage(it)
        }

        // The emitted boolean drives the spinner, and the sheet is toggled on every emission, so a
        // shown sheet collapses.
        viewModel.rewardHandled.observe(this) {
            spinConfirmationButton(it)
            toggleDrawerState()
        }
        viewModel.userStateData.observe(this) { userState ->
            refreshUserState(userState.isUserLoggedIn, userState.isUserFid)
        }
        // Offer apply or remove results update the adapter's currentButton and show a green or red
        // header alert. Capsule discount results work on the rewards sheet instead: successes show
        // an alert and toggle the sheet, and failures show a toast.
        viewModel.applyPromotionResponseState.observe(this) { applyPromotionResponseState ->
            when (applyPromotionResponseState) {
                ApplyPromotionResponseState.SuccessPromoOfferApplied -> {
                    // A labelled success state on the button appears only in the PL market;
                    // elsewhere the button is left as it is.
                    if (MarketConfig.isPLMarket()) {
                        myOffersAdapter.currentButton.showSpinner(
                            CustomSpinnerTextButton.SpinnerButtonState.SUCCESS(getString(R.string.offer_cta_added_with_success))
                        )
                    }
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_green,
                            getString(R.string.offers_basket_success_message),
                            R.drawable.ic_check_alert
                        )
                    )
                }
                is ApplyPromotionResponseState.FailedPromoOfferApplied -> {
                    if (MarketConfig.isPLMarket()) {
                        myOffersAdapter.currentButton.showSpinner(
                            CustomSpinnerTextButton.SpinnerButtonState.FAIL(getString(R.string.offer_cta_add_to_basket))
                        )
                    } else {
                        // Outside the PL market a failed apply just stops the button's spinner.
                        myOffersAdapter.currentButton.showSpinner(false, false)
                    }
                    // extractErrorMessage may return null, and then the generic
                    // form_recovery_error text is shown.
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_red,
                            viewModel.extractErrorMessage(applyPromotionResponseState.e) ?: getString(
                                R
                                    .string.form_recovery_error
                            ),
                            R.drawable.ic_warning_alert
                        )
                    )
                }
                // Removal results update the button in every market, unlike apply results.
                ApplyPromotionResponseState.SuccessPromoOfferRemoved -> {
                    myOffersAdapter.currentButton.showSpinner(
                        CustomSpinnerTextButton.SpinnerButtonState.SUCCESS(getString(R.string.offer_cta_removed_with_success))
                    )
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_green,
                            getString(R.string.offer_basket_removed_with_success_message),
                            R.drawable.ic_check_alert
                        )
                    )
                }
                is ApplyPromotionResponseState.FailedPromoOfferRemoved -> {
                    myOffersAdapter.currentButton.showSpinner(
                        CustomSpinnerTextButton.SpinnerButtonState.FAIL(getString(R.string.offer_cta_title_remove))
                    )
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_red,
                            viewModel.extractErrorMessage(applyPromotionResponseState.e) ?: getString(
                                R
                                    .string.form_recovery_error
                            ),
                            R.drawable.ic_warning_alert
                        )
                    )
                }
                ApplyPromotionResponseState.SuccessCapsuleDiscountApplied -> {
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_green,
                            getString(R.string.offers_basket_success_message),
                            R.drawable.ic_check_alert
                        )
                    )
                    spinConfirmationButton(false)
                    this@MyOffersActivity.toggleDrawerState()
                }
                is ApplyPromotionResponseState.FailedCapsuleDiscountApplied -> {
                    // Stopping the spinner lets the user retry the confirmation. The sheet stays
                    // open because it is not toggled here.
                    spinConfirmationButton(false)
                    Toast.makeText(
                        application,
                        viewModel.extractErrorMessage(applyPromotionResponseState.e) ?: getString(
                            R.string
                                .form_recovery_error
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is ApplyPromotionResponseState.FailedCapsuleDiscountRemoved -> {
                    // A failed removal leaves the sheet and spinners alone; the remove listener
                    // starts no spinner.
                    Toast.makeText(
                        application,
                        viewModel.extractErrorMessage(applyPromotionResponseState.e) ?: getString(
                            R.string
                                .form_recovery_error
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
                ApplyPromotionResponseState.SuccessCapsuleDiscountRemoved -> {
                    this@MyOffersActivity.showHeaderAlert(
                        HeaderAlertLiveData(
                            R.color.light_green,
                            getString(R.string.reward_removed_with_success_message),
                            R.drawable.ic_check_alert
                        )
                    )
                    // Toggling here collapses the sheet when it is shown, after the applied reward
                    // was removed.
                    this@MyOffersActivity.toggleDrawerState()
                }
            }
        }
    }

    /**
     * Starts or stops the spinner on the reward confirmation button, depending on toggle.
     */
    private fun spinConfirmationButton(toggle: Boolean) {
        with(activityMyOffersBinding) {
            includeRewards.btnRewardConfirmation.showSpinner(toggle, false)
        }
    }

    private fun showOopsMessage(toggle: Boolean) {
        if (toggle) {
            activityMyOffersBinding.ivNoOffersOops.clMyoffersOopsContainer.visibility =
                View.VISIBLE
        } else {
            activityMyOffersBinding.ivNoOffersOops.clMyoffersOopsContainer.visibility = View.GONE
        }
    }

    /**
     * Builds a new RewardsAdapter with the view model as click listener, and shows the remove
     * button only if an applied reward is in the list. It then switches the sheet to the rewards
     * panel and toggles it. From HIDDEN this expands the sheet; if the sheet is already SHOWN, the
     * same call collapses it.
     */
    private fun expandRewardsBottomSheet(rewards: List<Any>) {
        rewardsAdapter = RewardsAdapter(this, rewards, viewModel as OnCapsuleClickListener)
        val isRewardApplied = isRewardApplied(rewards)
        if (isRewardApplied) {
            activityMyOffersBinding.includeRewards.btnRewardRemove.visibility = View.VISIBLE
        } else {
            activityMyOffersBinding.includeRewards.btnRewardRemove.visibility = View.GONE
        }
        rewardsRecyclerView.adapter = rewardsAdapter
        activityMyOffersBinding.includeRewards.clRewards.visibility = View.VISIBLE
        activityMyOffersBinding.includeOfferConditions.clOfferConditions.visibility = View.GONE
        toggleDrawerState()
    }

    /**
     * Items are typed Any, so only CustomerOffer entries are checked, and it returns at the first
     * one with isApplied. A non-offer item, then an unapplied offer, then an applied one gives
     * true. An empty list gives false.
     */
    private fun isRewardApplied(rewards: List<Any>): Boolean {
        rewards.forEach {
            if (it is CustomerOffer && it.isApplied) {
                return true
            }
        }
        return false
    }

    /**
     * If the conditions came from the rewards list, it swaps back to the rewards panel and
     * restores the close icon while the sheet stays open. Otherwise it toggles the sheet.
     */
    private fun collapseConditionsBottomSheet() {
        // display conditions or rewards
        if (isRewardConditionsShown) {
            activityMyOffersBinding.includeRewards.clRewards.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            activityMyOffersBinding.includeOfferConditions.clOfferConditions.visibility =
                View.INVISIBLE
            activityMyOffersBinding.includeOfferConditions.ivConditionClose.visibility = View.VISIBLE
            activityMyOffersBinding.includeOfferConditions.ivConditionBack.visibility =
                View.INVISIBLE
            isRewardConditionsShown = false
        } else {
            toggleDrawerState()
            activityMyOffersBinding.ivGreyGradientOverlay.visibility = View.GONE
        }
    }

    /**
     * Swaps the sheet to the conditions panel and sets the legal text, or hides the text when it
     * is null. It shows the back icon for reward conditions and the close icon otherwise.
     */
    private fun expandConditionsBottomSheet(conditionsLiveData: ConditionsLiveData) {
        activityMyOffersBinding.includeRewards.clRewards.visibility = View.INVISIBLE
        activityMyOffersBinding.includeOfferConditions.clOfferConditions.visibility = View.VISIBLE

        // conditions displayed or rewards
        isRewardConditionsShown = conditionsLiveData.isRewardConditions

        // set background to grey
        activityMyOffersBinding.ivGreyGradientOverlay.visibility = View.VISIBLE

        // set legal promotions
        conditionsLiveData.legalPromotions?.let {
            activityMyOffersBinding.includeOfferConditions.tvConditionsLegals.text = it
            activityMyOffersBinding.includeOfferConditions.tvConditionsLegals.visibility = View.VISIBLE
        }
            ?: kotlin.run { activityMyOffersBinding.includeOfferConditions.tvConditionsLegals.visibility = View.GONE }

        // conditions displayed or rewards
        if (conditionsLiveData.isRewardConditions) {
            activityMyOffersBinding.includeOfferConditions.ivConditionClose.visibility = View.GONE
            activityMyOffersBinding.includeOfferConditions.ivConditionBack.visibility = View.VISIBLE
        } else {
            activityMyOffersBinding.includeOfferConditions.ivConditionClose.visibility = View.VISIBLE
            activityMyOffersBinding.includeOfferConditions.ivConditionBack.visibility =
                View.INVISIBLE
        }
        // Toggling only from HIDDEN keeps an already expanded rewards sheet open when conditions
        // open over it.
        if (bottomSheetViewState == BottomSheetViewState.HIDDEN) toggleDrawerState()
    }

    /**
     * Colours and fills the banner from the HeaderAlertLiveData, then posts a main-thread task
     * that hides it after 5000 ms. Earlier posts are not removed. An alert shown 4 s after a
     * previous one is hidden about 1 s later, by the first timer.
     */
    private fun showHeaderAlert(headerAlertLiveData: HeaderAlertLiveData) {
        activityMyOffersBinding.headerAlertInclude.llAlert.visibility = View.VISIBLE
        with(ImageViewUtils) {
            activityMyOffersBinding.headerAlertInclude.llAlert.setViewBackgroundColor(
                this@MyOffersActivity,
                headerAlertLiveData.alertColor
            )
            activityMyOffersBinding.headerAlertInclude.ivIconAlert.setImage(
                this@MyOffersActivity,
                headerAlertLiveData.alertIcon
            )
        }
        activityMyOffersBinding.headerAlertInclude.tvAlert.text = headerAlertLiveData.alertMessage
        Handler(
            Looper.getMainLooper()
        ).postDelayed(
            { activityMyOffersBinding.headerAlertInclude.llAlert.visibility = View.GONE },
            5000
        )
    }

    private fun setOffersData(fullOffersData: FullOffersData) {

        // Loyalty tile
        val isUserFidActivated = userViewModel.isUserFidProgramActivated()
        // The gauge tile appears only with the loyalty program activated, the PL market and
        // cLoyaltyInfo present, and then the connection banner is hidden too. Every other
        // combination hides the tile.
        if (isUserFidActivated && MarketConfig.isPLMarket()) {
            fullOffersData.customerOffersResponse.cLoyaltyInfo?.let { loyaltyInfo ->
                activityMyOffersBinding.connectionLoyaltyInclude.llConnectionLoyalty.visibility = View.GONE
                activityMyOffersBinding.offersGaugeTile.visibility = View.VISIBLE
                activityMyOffersBinding.offersGaugeTile.buildMyOffersGaugeView(
                    LocalLoyaltyInfo(loyaltyInfo)
                )
            } ?: run { activityMyOffersBinding.offersGaugeTile.visibility = View.GONE }
        } else {
            activityMyOffersBinding.offersGaugeTile.visibility = View.GONE
        }

        // Offer list
        val data = fullOffersData.sortMyOffersData()
        myOffersAdapter = MyOffersAdapter(
            this,
            data,
            viewModel as OnOfferClickListener,
            aoc2SharedPreferences,
            basketViewModel?.getRemoteBasket(),
            basketViewModel?.isBasketEmpty() ?: true
        )
        // Stable ids must be set before attaching, since RecyclerView rejects this change once the
        // adapter has observers.
        myOffersAdapter.setHasStableIds(true)
        offersRecyclerView.adapter = myOffersAdapter
    }

    /**
     * The single switch for the sheet. Callers that need a definite end state check
     * bottomSheetViewState first, as expandConditionsBottomSheet does.
     */
    private fun toggleDrawerState() {
        if (bottomSheetViewState == BottomSheetViewState.HIDDEN) {
            bottomSheetViewState = BottomSheetViewState.SHOWN
            activityMyOffersBinding.ivGreyGradientOverlay.visibility = View.VISIBLE
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetViewState = BottomSheetViewState.HIDDEN
            activityMyOffersBinding.ivGreyGradientOverlay.visibility = View.GONE
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Back steps out one level at a time. Reward conditions return to the rewards panel, and any
     * other open sheet collapses. The activity finishes only when the sheet is hidden.
     */
    override fun onBackPressed() {
        if (bottomSheetViewState == BottomSheetViewState.SHOWN) {
            if (isRewardConditionsShown) {
                activityMyOffersBinding.includeRewards.clRewards.visibility = View.VISIBLE
                activityMyOffersBinding.includeOfferConditions.clOfferConditions.visibility =
                    View.INVISIBLE
                isRewardConditionsShown = false
            } else {
                toggleDrawerState()
            }
        } else {
            finish()
        }
    }
}
