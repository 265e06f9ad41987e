package fr.valnodor.aoc2.ui.base.activity

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.tagcommander.lib.TagCommander
import com.tagcommander.lib.privacy.TCPrivacy
import com.tagcommander.lib.privacy.TCPrivacyCallbacks
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.basket.BasketViewModel
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse
import fr.valnodor.aoc2.data.network.NetworkStateViewModel
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.data.realtime.RealtimeRepositoryImpl
import fr.valnodor.aoc2.data.realtime.RealtimeViewModel
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModel
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.Dialog
import fr.valnodor.aoc2.ui.base.coordinator.BaseAction
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import fr.valnodor.aoc2.utils.tracking.RealtimeUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.ScreenData
import java.lang.ref.WeakReference
import java.util.Date
import java.util.HashMap
import org.koin.java.KoinJavaComponent.inject

open class BaseActivityViewModelImpl<C : BaseCoordinatorImpl>(
        application: Application,
        @JvmField var coordinator: C
) : ViewModel(),
        BaseActivityViewModel,
        TCPrivacyCallbacks {

    protected lateinit var wishListViewModel: WishListViewModel

    override fun handleSpecificAction(specificAction: BaseAction?) {

    }

    companion object {
        private const val TAG = "BaseActivityViewModelImpl"
    }

    @JvmField var showWaitBlack = MutableLiveData<Boolean>()
    @JvmField var goToExternalBrowserUrl = MutableLiveData<String>()
    @JvmField var dialog = MutableLiveData<Dialog>()
    @JvmField var killApplication = MutableLiveData<Boolean>()
    @JvmField var deepLinkToBroadCast = MutableLiveData<String>()
    @JvmField var fbaEvents = MutableLiveData<FBAEvents>()
    @JvmField var trackTreeStructure = MutableLiveData<ScreenData>()
    @JvmField var enableAppsFlyer = MutableLiveData<Boolean>()
    @JvmField var enableFirebaseAnalyticsDataCollection = MutableLiveData<Boolean>()
    @JvmField var enableBatch = MutableLiveData<Boolean>()
    @JvmField var fbaEventsMap: MutableMap<String, Any?> = HashMap()
    @JvmField var networkStateViewModel: NetworkStateViewModel? = inject<NetworkStateViewModel>(NetworkStateViewModel::class.java).value
    @JvmField var application: Application = application
    @JvmField var basketViewModel: BasketViewModel? = null
    private var tagCommander: TagCommander? = null
    @JvmField protected var userViewModel: UserViewModel? = null
    lateinit var weakContext: WeakReference<Context>
    protected lateinit var lifeCycleOwner: LifecycleOwner
    @JvmField val userViewModelMediatorLiveData: MediatorLiveData<UserViewModel> = MediatorLiveData()
    @JvmField var realtimeRepository: RealtimeRepositoryImpl = inject<RealtimeRepositoryImpl>(RealtimeRepositoryImpl::class.java).value
    @JvmField val observableSpecificAction: MutableLiveData<BaseAction> = coordinator.specificAction
    @JvmField val observableShowNoNetworkDialog: MutableLiveData<BaseCoordinatorImpl.NoNetworkDialogType> = coordinator.showNoNetworkDialog
    @JvmField var realtimeViewModel: RealtimeViewModel = inject<RealtimeViewModel>(RealtimeViewModel::class.java).value
    @JvmField var aoc2SharedPreferences: Aoc2SharedPreferences = inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
    /**
     * This is read once at construction; later config updates in preferences are not reflected
     * here. shouldShowCookieBannerView reads the preferences afresh.
     */
    @JvmField val appConfig: AppConfigResponse? = aoc2SharedPreferences.appConfig
    @JvmField var showWaitWhite = MutableLiveData<Boolean>()
    @JvmField var finishActivity = SingleLiveEvent<Boolean>()
    @JvmField var showKeyBoard = MutableLiveData<Boolean>()
    @JvmField var textToShow = MutableLiveData<String>()

    protected open fun onDialogPositive(payload: Any?) {}

    fun onDialogNegative(payload: Any?) {}

    /**
     * Only the "noNetworkDialog" payload is handled. Its neutral button opens the site URL in an
     * external browser.
     */
    fun onDialogNeutral(payload: Any) {

        when (payload) {
            "noNetworkDialog" -> {
                goToExternalBrowserUrl.postValue(LocaleUtils.getSiteUrl())
            }
        }
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onViewReady() {

    }

    /**
     * A null context still creates a WeakReference, so weakContext is initialised but get()
     * returns null.
     */
    override fun onViewReady(context: Context?) {
        this.weakContext = WeakReference(context)
        onViewReady()
    }

    override fun onViewReady(dataJson: String?) {
        onViewReady()
    }

    /**
     * This only forwards to the dataJson overload, which ignores dataJson and calls onViewReady().
     */
    override fun onViewReady(context: Context?, dataJson: String?) {
        this.weakContext = WeakReference(context)
        onViewReady(dataJson)
    }

    override fun onBackPressed() {
        // The cast lets the coordinator receive this view model through its interface type.
        coordinator.onBackPressed(this as BaseActivityViewModel)
    }

    override fun finishing(uid: Int) {
        coordinator.finishing(uid)
    }

    override fun setNetworkStatus(isConnected: Boolean) {
        coordinator.setNetworkStatus(isConnected)
    }

    private val networkStateViewModelMediatorLiveData: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * Flags start as false so observers get a defined state rather than null on their first read.
     */
    init {
        killApplication.value = false
        showWaitBlack.value = false
        showWaitWhite.value = false
        showKeyBoard.value = false
    }

    protected open fun onUserChanged(user: User?) {
        Aoc2Log.d(TAG, "onUserChanged")
    }

    /**
     * lifeCycleOwner must be initialised before this call, or the lateinit read throws. Each
     * source is added only when its view model is non-null.
     */
    override fun addAllMediators() {
        val lifeCycleOwner = this.lifeCycleOwner
        userViewModel?.let { viewModel ->
            // An active observer is needed for the mediator to dispatch its sources
            userViewModelMediatorLiveData.observe(lifeCycleOwner,
                    Observer<UserViewModel> { })
            userViewModelMediatorLiveData.addSource(viewModel.observableUser
            ) { user ->
                onUserChanged(user)
            }
        }
        networkStateViewModel?.let { view ->
            networkStateViewModelMediatorLiveData.observe(lifeCycleOwner,
                    Observer<Boolean> { })
            // Every value emitted by the deep-link flag is forwarded here;
            // handleDeepLinkNoNetworkDialog decides whether anything is shown.
            networkStateViewModelMediatorLiveData.addSource(view.shouldShowNoNetworkDialogDeepLink) {
                handleDeepLinkNoNetworkDialog(it)
            }
        }
    }

    /**
     * Only the sources are removed. The empty observers added in addAllMediators stay bound to the
     * lifecycle owner.
     */
    override fun removeAllMediators() {
        userViewModel?.observableUser?.let { userViewModelMediatorLiveData.removeSource(it) }
        networkStateViewModel?.shouldShowNoNetworkDialogDeepLink?.let { networkStateViewModelMediatorLiveData.removeSource(it) }
    }

    override fun shouldShowCookieBannerView(): Boolean {
        // parseBoolean returns false for a null or any value other than "true", so a missing
        // config or key hides the banner.
        val showCookieBanner = java.lang.Boolean.parseBoolean(aoc2SharedPreferences.appConfig?.getValue("SHOW_COOKIE_BANNER"))
        val tagCommanderIds = RemoteConfigSingleton.getInstance().tagCommanderIds
        // The banner needs the config flag and both siteId and containerId. privacyIdAndroid is
        // not checked here, though initTagCommander requires it.
        return tagCommanderIds != null
                && showCookieBanner
                && tagCommanderIds.siteId != null
                && tagCommanderIds.containerId != null
    }

    open fun showNoNetworkDialog(noNetworkDialogType: BaseCoordinatorImpl.NoNetworkDialogType?) {

        // The offline text is used only once config loading has reported a value; before that, the
        // failure is treated as an initial load error and the generic message is shown.
        val message = if (networkStateViewModel != null && networkStateViewModel?.isAllConfigLoaded()?.value != null)
            R.string.offline_notice_text
        else
            R.string.initial_error_message

        val builder = Dialog.Builder()
                .payload("noNetworkDialog")
                .messageRes(message)

        // A null type builds no dialog at all. NOTHING falls to the else branch and gets one
        // button with no retry action.
        if (noNetworkDialogType != null) {
            when (noNetworkDialogType) {
                BaseCoordinatorImpl.NoNetworkDialogType.RETRY -> builder.neutralButtonRes(R.string.try_again).showButtons(1)
                // showButtons(3) is used with a positive retry button and a neutral button that
                // opens the site URL through onDialogNeutral.
                BaseCoordinatorImpl.NoNetworkDialogType.RETRY_OR_GO_TO_WEB_SITE -> builder.positiveButtonRes(R.string.try_again).neutralButtonRes(R.string.continue_to_web_site).showButtons(3)
                else -> builder.showButtons(1)
            }
            // This is a direct setValue, so it must be called on the main thread, unlike the
            // postValue helpers below.
            dialog.value = builder.build()
        }
    }


    /**
     * postValue is safe from background threads. Several posts before the main thread runs deliver
     * only the last value.
     */
    protected fun showWaitBlack(show: Boolean) {
        showWaitBlack.postValue(show)
    }

    protected fun showWaitWhite(show: Boolean) {
        showWaitWhite.postValue(show)
    }

    protected fun showKeyBoard(show: Boolean) {
        showKeyBoard.postValue(show)
    }

    protected fun showToast(textToShow: String) {
        this.textToShow.postValue(textToShow)
    }

    override fun finishActivity() {
        finishActivity.postValue(true)
    }

    open fun broadCastDeepLink(deepLink: String?) {
        deepLinkToBroadCast.value = deepLink
    }

    /**
     * Four conditions must all hold: the network view model exists, the device is offline, the
     * deep link asks for the dialog, and it was not already consumed. The consumed flag is set
     * right after showing, so later emissions are ignored.
     */
    private fun handleDeepLinkNoNetworkDialog(shouldShow: Boolean) {
        // the dialog is shown only once for a deep link opened while offline
        if (networkStateViewModel != null && !networkStateViewModel!!.isDeviceConnected && shouldShow && !networkStateViewModel!!.isDeepLinkNoNetworkErrorConsumed) {
            showNoNetworkDialog(BaseCoordinatorImpl.NoNetworkDialogType.NOTHING)
            networkStateViewModel!!.isDeepLinkNoNetworkErrorConsumed = true
        }
    }

    /**
     * Nothing is tracked when no user view model is set or no params are given.
     */
    open fun trackRealtimeNavigationEvent(trackingPageParams: TrackingParams?) {
        if (userViewModel != null && trackingPageParams != null) {
            val realTimeAnalyticsInfo = RealtimeUtils.getRealTimeAnalyticsInfo(null, null, trackingPageParams,
                    userViewModel!!, realtimeViewModel, false, null, null)
            realtimeRepository.trackNavigationEvent(realTimeAnalyticsInfo)
        }
    }

    /**
     * Two events are sent from the same order and basket. They differ only in the boolean flag,
     * which is true for the order confirmation event.
     */
    protected fun trackRealtimePurchaseEvent(order: Order?, basket: RemoteBasket?, trackingParams: TrackingParams?) {
        if (userViewModel != null && trackingParams != null) {
            val singleRealtimeAnalyticsInfo = RealtimeUtils.getRealTimeAnalyticsInfo(order, basket, trackingParams, userViewModel!!,
                    realtimeViewModel, false, null, null)
            realtimeRepository.trackNavigationEvent(singleRealtimeAnalyticsInfo)

            val orderConfirmationAnalyticsInfo = RealtimeUtils.getRealTimeAnalyticsInfo(order, basket, trackingParams, userViewModel!!,
                    realtimeViewModel, true, null, null)
            realtimeRepository.trackOrderConfirmationEvent(orderConfirmationAnalyticsInfo)
        }
    }

    protected fun trackFbaTreeStructureInfo(screenData: ScreenData) {
        trackTreeStructure.postValue(screenData)
    }

    override fun consentOutdated() {
        Aoc2Log.d(TAG, "consentOutdated")
    }

    override fun consentUpdated(map: Map<String, String>) {
    }

    override fun consentCategoryChanged() {
        Aoc2Log.d(TAG, "consentCategoryChanged")
    }

    override fun significantChangesInPrivacy() {
        Aoc2Log.d(TAG, "significantChangesInPrivacy")
    }

    fun initTagCommander(context: Context) {
        // Get ids to use tagcommander container
        val siteId: Int?
        val containerId: Int?
        val privacyId: Int?

        val tagCommanderIds = RemoteConfigSingleton.getInstance().tagCommanderIds
        if (tagCommanderIds != null) {
            siteId = tagCommanderIds.siteId
            containerId = tagCommanderIds.containerId
            privacyId = tagCommanderIds.privacyIdAndroid

            Aoc2Log.d(TAG, "TagCommander : siteId = $siteId ,containerId = $containerId, privacyId = $privacyId")

            // TagCommander is only built when all three ids are present; if any id is missing,
            // tagCommander stays null and no privacy callback is registered.
            if (siteId != null && containerId != null && privacyId != null) {

                tagCommander = TagCommander(siteId, containerId, context)
                // Privacy defaults are set before the instance is handed over, and the callback is
                // registered last, so consent callbacks reach this view model only after TCPrivacy
                // is fully set up.
                TCPrivacy.getInstance().switchDefaultState = false
                TCPrivacy.getInstance().setSiteIDPrivacyIDAppContextTCInstance(siteId, containerId, privacyId, context, tagCommander)
                TCPrivacy.getInstance().registerCallback(this)
            }
        }
    }

    /**
     * Will update the number of offers for the current customer
     * If the customer has no offers list,
     * the count is reset to zero and the stored offers ids are cleared
     */
    protected open fun updateOffersCount(customerOffersResponse: CustomerOffersResponse) {
        // An empty list stores a count of zero but keeps the response's offersIds. Only a null
        // list clears the ids.
        customerOffersResponse.cOffers?.let { offers ->
            aoc2SharedPreferences.offersCount = offers.size
            // The fetch date is refreshed in both branches, so an absent list still counts as a
            // fresh fetch.
            aoc2SharedPreferences.fetchOffersDate = Date()
            aoc2SharedPreferences.offersIds = customerOffersResponse.offersIds
        } ?: run {
            aoc2SharedPreferences.offersCount = 0
            aoc2SharedPreferences.fetchOffersDate = Date()
            aoc2SharedPreferences.offersIds = null
        }
    }
}
