/*
 * Declares one Koin module, diModules, that tells the dependency container how to build the app's
 * coordinators, repositories, service calls and view models. Each entry is a single, built on its
 * first request and then reused for the life of the container, or a factory, which builds a new
 * instance on every request; exactly one entry is scoped, to CollectionPointActivityViewModelImpl.
 * Constructor arguments come from get<T>(), which looks up another entry by type, so a request
 * fans out from a view model to coordinators and repositories and on down to service calls and the
 * shared Aoc2SharedPreferences. Many entries hand construction to a Definition value or function
 * that receives the resolving scope and the request's parameters.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.app.ApplicationWrapper
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.account.RegisterUserServiceCall
import fr.valnodor.aoc2.data.account.RegisterWithoutCardRepository
import fr.valnodor.aoc2.data.account.authentification.AuthenticationRepository
import fr.valnodor.aoc2.data.account.resetpassword.ResetPasswordRepository
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.banners.BannersRepositoryImpl
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.promocode.PromoCodeRepositoryImpl
import fr.valnodor.aoc2.data.brands.BrandsRepository
import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl
import fr.valnodor.aoc2.data.categories.CategoriesRepository
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointRepositoryImpl
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.customers.CustomerRepositoryImpl
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.data.myOffers.MyOffersRepository
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.NetworkStateViewModel
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.RealtimeServiceCall
import fr.valnodor.aoc2.data.network.accountsettings.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.network.authentication.AuthRepository
import fr.valnodor.aoc2.data.network.authentication.GuestAuthApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.authentication.RefreshApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.banners.BannersServiceCall
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.basket.promocode.PromoCodeServiceCall
import fr.valnodor.aoc2.data.network.cards.HomeCardsServiceCall
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall
import fr.valnodor.aoc2.data.network.checkout.giftcard.GiftCardsServiceCall
import fr.valnodor.aoc2.data.network.checkout.giftwraps.GiftWrapsServiceCall
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.network.checkout.samples.SamplesServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShipFromStoreServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShippingAddressesServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.dhl.DhlPointsServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.ecocea.LockerServicesCall
import fr.valnodor.aoc2.data.network.configuration.ConfigServiceCall
import fr.valnodor.aoc2.data.network.configuration.SettingsConfigServiceCall
import fr.valnodor.aoc2.data.network.customers.CustomersServiceCall
import fr.valnodor.aoc2.data.network.dqe.DQEServiceCall
import fr.valnodor.aoc2.data.network.myOffers.MyOffersServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.network.products.ProductNotifyMeServiceCall
import fr.valnodor.aoc2.data.network.products.ProductReviewsServiceCall
import fr.valnodor.aoc2.data.network.products.ProductSetServiceCall
import fr.valnodor.aoc2.data.network.products.ProductsListServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.OrderTrackingServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryInStoreServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RankingServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RecommendationsRecoServiceCall
import fr.valnodor.aoc2.data.network.resetpassword.ResetPasswordServiceCall
import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.network.suggestionsearch.SuggestionSearchServiceCall
import fr.valnodor.aoc2.data.network.wishlist.WishListRepositoryImpl
import fr.valnodor.aoc2.data.network.wishlist.WishListServiceCall
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.data.productsdetails.ProductDetailsRepository
import fr.valnodor.aoc2.data.productsdetails.ProductReviewsRepository
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.data.productslist.ProductsListRepository
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository
import fr.valnodor.aoc2.data.realtime.RealtimeRepositoryImpl
import fr.valnodor.aoc2.data.realtime.RealtimeViewModel
import fr.valnodor.aoc2.data.recommendation.RecommendationRepository
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.subcategories.SubCategoriesRepository
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton
import fr.valnodor.aoc2.data.suggestionsearch.SuggestionSearchRepository
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.account.AccountCoordinatorImpl
import fr.valnodor.aoc2.ui.account.login.LoginActivityViewModelImpl
import fr.valnodor.aoc2.ui.account.phonevalidation.RNAccountPhoneValidationViewModelImpl
import fr.valnodor.aoc2.ui.account.register.withoutcard.RNRegisterWithoutCardActivityModelImpl
import fr.valnodor.aoc2.ui.account.resetpassword.ResetPasswordActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.addresseslist.RNAddressesListActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform.RNAddressFormActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.communicationsettings.RNCommunicationSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.creditCardsSettings.RNCreditCardsSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.main.RNAccountSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.RNProfileSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updateEmail.RNProfileUpdateEmailActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updatePassword.RNProfileUpdatePasswordActivityViewModelImpl
import fr.valnodor.aoc2.ui.addressmap.AddressMapActivityViewModelImpl
import fr.valnodor.aoc2.ui.addressmap.map.AddressMapFragmentViewModelImpl
import fr.valnodor.aoc2.ui.adventCalendar.RNAdventCalendarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.BaseDummyActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl
import fr.valnodor.aoc2.ui.booking.BookingActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.codhelp.RNCodHelpActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardFormActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.cvvinfo.RNCvvInfoActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.dsp1payment.Dsp1PaymentActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.fit.RNFitActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.giftcardform.RNGiftCardFormActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.giftcards.GiftCardBarCodeScannerActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.giftcards.RNGiftCardsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.giftcards.RNGiftCardsRepository
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapViewActivityModelImpl
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapsRepository
import fr.valnodor.aoc2.ui.checkout.invoiceaddresses.RNInvoiceAddressesActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.klarna.KlarnaActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.multibanco.RNMultibancoHelpActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.nifhelp.RNNifHelpActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.ui.checkout.paypal.RNPaypalActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.promocode.RNPromoCodeActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.promocode.RNPromoCodeCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.samples.RNMultipleProductsActivityModelImpl
import fr.valnodor.aoc2.ui.checkout.samples.RNSamplesRepository
import fr.valnodor.aoc2.ui.checkout.shippingaddresses.BusinessServiceShipFromStoreRepository
import fr.valnodor.aoc2.ui.checkout.shippingaddresses.RNShippingAddressesActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.shippingaddresses.RNShippingAddressesRepositoryImpl
import fr.valnodor.aoc2.ui.checkout.shippingmethods.RNShippingMethodsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.shippingmethods.RNShippingMethodsRepository
import fr.valnodor.aoc2.ui.checkout.sofort.RNSofortActivityViewModelImpl
import fr.valnodor.aoc2.ui.clickandcollect.ClickAndCollectCoordinatorImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivityViewModelImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.list.ClickAndCollectListFragmentViewModelImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.map.ClickAndCollectMapFragmentViewModelImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.list.CollectionPointListFragmentViewModelImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.map.CollectionPointMapFragmentViewModelImpl
import fr.valnodor.aoc2.ui.cookiebanner.CookieBannerActivityViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.DeepLinkActivityViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.DeepLinkCoordinatorImpl
import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkActivityViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.HomeCardsCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivityViewModelImpl
import fr.valnodor.aoc2.ui.inspiration.InspirationCoordinatorImpl
import fr.valnodor.aoc2.ui.inspiration.main.InspirationActivityViewModelImpl
import fr.valnodor.aoc2.ui.internalbrowser.InternalBrowserActivityViewModelImpl
import fr.valnodor.aoc2.ui.loyaltyPoints.RNLoyaltyPointsActivityViewModelImpl
import fr.valnodor.aoc2.ui.loyaltyprogram.RNLoyaltyProgramCoordinatorImpl
import fr.valnodor.aoc2.ui.loyaltyprogram.main.RNLoyaltyProgramActivityViewModelImpl
import fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions.ConditionsWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.loyaltyprogramWebView.RNLoyaltyProgramWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.loyaltyprogramgdpr.RNLoyaltyProgramGdprActivityViewModelImpl
import fr.valnodor.aoc2.ui.myoffers.MyOffersCoordinatorImpl
import fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl
import fr.valnodor.aoc2.ui.myoffers.preferedbrand.PreferredBrandActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.OnboardingFragmentViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.countryselector.RNCountrySelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.languageselector.RNLanguageSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsImageFullScreenActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.notifyme.RNNotifyMeCoordinatorImpl
import fr.valnodor.aoc2.ui.productdetails.notifyme.RNProductNotifyActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsCoordinatorImpl
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsGroupsActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsRefinementsActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductWriteReviewActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.productset.ProductSetRepository
import fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.FilterActivityViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filterbrandcriteria.FilterBrandCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filtercategorycriteria.FilterCategoryCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filterpricecriteria.FilterPriceCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filtersimplecriteria.FilterSimpleCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import fr.valnodor.aoc2.ui.profile.gdprpoints.RnGDPRPointsActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivityViewModelImpl
import fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl
import fr.valnodor.aoc2.ui.purchaseHistory.instoreorder.InstoreOrdersFragmentViewModelImpl
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivityViewModelImpl
import fr.valnodor.aoc2.ui.purchaseHistory.onlineorder.RNOnlineOrdersFragmentViewModelImpl
import fr.valnodor.aoc2.ui.purchaseHistory.orderDetails.RNOrderDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl
import fr.valnodor.aoc2.ui.rnenvironment.RNEnvironmentSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.rnenvironment.RNEnvironmentSelectorCoordinator
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.ui.shop.main.ShopActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.main.bybrands.ShopByBrandsFragmentViewModelImpl
import fr.valnodor.aoc2.ui.shop.main.bycategories.ShopByCategoriesFragmentViewModelImpl
import fr.valnodor.aoc2.ui.shop.main.bysubcategories.SubCategoriesViewModelImpl
import fr.valnodor.aoc2.ui.shop.main.scanner.BarCodeScannerActivityViewModelImpl
import fr.valnodor.aoc2.ui.splash.SplashActivityViewModelImpl
import fr.valnodor.aoc2.ui.store.StoreCoordinatorImpl
import fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListFragmentViewModelImpl
import fr.valnodor.aoc2.ui.store.main.storemap.StoreMapFragmentViewModelImpl
import fr.valnodor.aoc2.ui.store.main.storeservices.RNServiceDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.store.main.storeservices.StoreServicesFragmentViewModelImpl
import fr.valnodor.aoc2.ui.wishlist.WishlistCoordinatorImpl
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivityViewModelImpl
import fr.valnodor.aoc2.ui.wishlist.share.ShareWishlistActivityViewModelImpl
import fr.valnodor.aoc2.utils.RNErrorHandler
import fr.valnodor.aoc2.utils.TokenUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Entries are resolved when something calls get, not in declaration order, so an entry may use a
 * type declared further down; StoreMapFragmentViewModelImpl below needs StoresRepository, which is
 * declared on the line after it. A type with no definition fails only when a get<T>() asks for it,
 * with a Koin resolution exception, not when the module is loaded. Aoc2SharedPreferences, the
 * first single, is passed to many repositories and service calls below, and they all receive that
 * one instance.
 */
val diModules = module {

    /* -------- Coordinators ----------*/

    single { Aoc2SharedPreferences() }

    single { ApplicationWrapper() }

    // The coordinators in this block are singles, so every view model that receives, for example,
    // AppCoordinatorImpl shares one instance, and anything a coordinator holds outlives the
    // screens that use it.
    single { AppCoordinatorImpl() }

    // Construction is handed to a function that gets this scope and it, the ParametersHolder of
    // the request. Because the entry is a single, only the parameters passed with the first
    // request reach that function; parameters passed later are ignored, since the cached instance
    // is returned.
    single { RNEnvironmentSelectorCoordinatorDefinition(this, it) }

    single { AccountCoordinatorImpl() }

    single { RNAccountSettingsCoordinatorImpl() }

    single { HomeCardsCoordinatorImpl() }

    single { InspirationCoordinatorImpl() }

    single { RNProfileCoordinatorImpl() }

    // The definition = form passes a prebuilt value of type Scope.(ParametersHolder) -> T in place
    // of an inline lambda; it delegates construction just as the (this, it) calls do, and single
    // still caches the result.
    single(definition = BasketCoordinatorDefinition)

    single(definition = RNCheckoutCoordinatorDefinition)

    single { WishlistCoordinatorImpl() }

    single { RNPromoCodeCoordinatorImpl() }

    // No constructor arguments are supplied here, and as a single every get of
    // ReAuthenticationInterceptor returns the same object.
    single { ReAuthenticationInterceptor() }

    // One database wrapper for the whole container; RNMainCheckoutActivityViewModelImpl requests
    // it by type as databaseWrapper further down.
    single(definition = Aoc2DatabaseWrapperDefinition)

    /* -------- Store ----------*/

    single { StoreCoordinatorImpl() }
    // A factory, so each request builds a fresh view model; the StoresRepository it receives comes
    // from the single on the next line, so the map, list and services fragments, the store
    // activity and the store details screen all share one repository.
    factory { StoreMapFragmentViewModelImpl(get<StoresRepository>()) }
    // Declared after its first user above, which is allowed since lookups happen at request time.
    single(definition = StoresRepositoryDefinition)
    // Same sharing as the map fragment: a new view model per request around the one shared
    // StoresRepository.
    factory { StoreListFragmentViewModelImpl(get<StoresRepository>()) }
    // Takes three singles, so this fragment reads the same configuration and preferences objects
    // as the rest of the app.
    factory { StoreServicesFragmentViewModelImpl(get<StoresRepository>(), get<SettingsConfigurationRepository>(), get<Aoc2SharedPreferences>()) }

    // Local Store
    factory(definition = LocalStoreDefinition)

    // androidApplication() returns the Application registered when Koin was started; if the
    // container was started without an Android context, this call throws when the view model is
    // requested. CustomerRepositoryImpl and UserViewModelImpl are singles declared further down,
    // so this screen shares their state with other screens.
    factory { StoreDetailsActivityViewModelImpl(androidApplication(), get<StoreCoordinatorImpl>(), get<StoresRepository>(), get<Aoc2SharedPreferences>(), get<CustomerRepositoryImpl>(), get<UserViewModelImpl>()) }

    // ShopCoordinatorImpl is handed to the shop, sub-categories, product list, product details,
    // product set, filter and both bar code scanner view models below, so they all drive the same
    // coordinator.
    single { ShopCoordinatorImpl() }
    // Shared by the reviews, write review, review groups and review refinements view models
    // further down.
    single { RNProductReviewsCoordinatorImpl() }
    // Only the notify-me view model further down requests this coordinator by type.
    single { RNNotifyMeCoordinatorImpl() }
    single { RNLoyaltyProgramCoordinatorImpl() }
    // Requested by MyOffersActivityViewModelImpl further down; one instance is kept for the
    // container.
    single { MyOffersCoordinatorImpl() }

    /* -------- Shop ----------*/

    factory { ShopByCategoriesFragmentViewModelImpl(categoryRepository = get<CategoriesRepository>(), shopCoordinator = get<ShopCoordinatorImpl>()) }
    // SearchHistorySingleton is a single, so this view model, ProductsListActivityViewModelImpl
    // and ShopActivityViewModelImpl all see one search history object.
    factory { SubCategoriesViewModelImpl(androidApplication(), get<ShopCoordinatorImpl>(), get<SubCategoriesRepository>(), get<SuggestionSearchRepository>(), get<SearchHistorySingleton>()) }
    // Receives the same search repository and search history singles as the sub-categories and
    // shop view models.
    factory { ProductsListActivityViewModelImpl(androidApplication(), get<ShopCoordinatorImpl>(), get<SuggestionSearchRepository>(), get<SearchHistorySingleton>()) }
    // Nine arguments are resolved per request: RecommendationViewModelImpl is declared as a
    // factory further down, so each product details view model gets its own, while
    // WishListViewModelImpl, BannersRepositoryImpl and both configuration repositories are singles
    // shared with other screens.
    factory { ProductDetailsActivityViewModelImpl(androidApplication(), get<ProductDetailsRepository>(), get<ShopCoordinatorImpl>(), get<RecommendationViewModelImpl>(), get<Aoc2SharedPreferences>(), get<WishListViewModelImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<BannersRepositoryImpl>()) }
    // ProductDetailsRepository and ProductSetRepository are both factories, so each product set
    // view model works on its own fresh repositories.
    factory { ProductSetActivityViewModelImpl(androidApplication(), get<ProductDetailsRepository>(), get<ProductSetRepository>(), get<ShopCoordinatorImpl>(), get<Aoc2SharedPreferences>()) }
    factory { ProductDetailsImageFullScreenActivityViewModelImpl(androidApplication(), get<ShopCoordinatorImpl>()) }
    // Every filter activity view model receives the single FilterViewModelImpl from the next line.
    factory { FilterActivityViewModelImpl(androidApplication(), get<ShopCoordinatorImpl>(), get<FilterViewModelImpl>()) }
    // A single among factories: every FilterActivityViewModelImpl gets this same instance, so
    // whatever filter state it holds persists from one filter screen to the next and after they
    // close.
    single { FilterViewModelImpl() }
    // These four criteria view models are factories built through functions that receive the
    // request's parameters; unlike the singles built the same way, every request's parameters are
    // used, because a new instance is made each time.
    factory { FilterBrandCriteriaViewModelDefinition(this, it) }
    factory { FilterPriceCriteriaViewModelDefinition(this, it) }
    factory { FilterSimpleCriteriaViewModelDefinition(this, it) }
    factory { FilterCategoryCriteriaViewModelDefinition(this, it) }

    /* -------- Checkout ----------*/

    factory { BaseDummyActivityViewModelDefinition(this, it) }

    /*---------repository------------*/

    single { BrandsRepositoryDefinition(this, it) }
    // A single, so RNShippingAddressesRepositoryImpl and MyOffersActivityViewModelImpl both work
    // on the same BasketRepository.
    single { BasketRepositoryDefinition(this, it) }
    // A factory; each RNMainCheckoutActivityViewModelImpl gets a new OrderRepository.
    factory { OrderRepositoryDefinition(this, it) }
    // Factories: each request builds a new recommendation or ranking repository from its
    // definition function.
    factory { RecommendationRepositoryDefinition(this, it) }
    factory { T2sRankingRepositoryDefinition(this, it) }
    // One AuthRepository for the container; the profile view model requests it by type.
    single { AuthRepositoryDefinition(this, it) }
    // Shared by the shop, sub-categories and product list view models.
    single { SearchHistorySingletonDefinition(this, it) }
    // A view model built through a definition function, declared as a factory like the other
    // fragment view models.
    factory { ShopByBrandsFragmentViewModelDefinition(this, it) }
    // A single that takes a factory-made CategoriesServiceCall: the call is built once, on the
    // first request for the repository, and then kept inside it for the life of the container.
    single { CategoriesRepository(get<CategoriesServiceCall>()) }
    // These three repositories take no constructor arguments and are each built once.
    single { SubCategoriesRepository() }
    single { ProductsListRepository() }
    single { SuggestionSearchRepository() }

    // A factory, so the profile, profile settings, communication settings, shipping addresses,
    // address list, loyalty points and basket detail view models each get a separate
    // RNAccountSettingsRepository; no state is shared between them through this object.
    factory { RNAccountSettingsRepository() }
    // The main checkout and shipping methods view models each receive their own instance, each
    // wrapping its own new ShippingMethodsServiceCall.
    factory { RNShippingMethodsRepository(shippingMethodsServiceCall = get<ShippingMethodsServiceCall>()) }
    // Two service calls are resolved, and since both are factories this repository owns fresh
    // instances of each; its ShippingMethodsServiceCall is not the one inside
    // RNShippingMethodsRepository.
    factory { BusinessServiceShipFromStoreRepository(shipFromStoreServiceCall = get<ShipFromStoreServiceCall>(), shippingMethodsServiceCall = get<ShippingMethodsServiceCall>()) }
    // A factory handed to the main checkout, promo code, payment methods, credit cards and credit
    // card form view models, each of which gets its own instance.
    factory { RNPaymentMethodsRepository() }
    // A new repository per request, but the BasketRepository inside it is the shared single.
    factory { RNShippingAddressesRepositoryImpl(shippingAddressesServiceCall = get<ShippingAddressesServiceCall>(), basketRepository = get<BasketRepository>()) }
    factory { RNGiftWrapsRepository() }
    // The gift cards list and gift card form view models each get a separate
    // RNGiftCardsRepository, while sharing the single BasketViewModelImpl.
    factory { RNGiftCardsRepository(get<GiftCardsServiceCall>()) }
    // A new samples repository and a new SamplesServiceCall per request.
    factory { RNSamplesRepository(get<SamplesServiceCall>()) }

    // A single holding a factory-made WishListServiceCall, so that call object is created once and
    // lives with the repository.
    single { WishListRepositoryImpl(wishListServiceCall = get<WishListServiceCall>(), aoc2SharedPreferences = get<Aoc2SharedPreferences>()) }
    // Factories: every request gets a new repository, so the reviews screen and the write review
    // screen each hold their own ProductReviewsRepository.
    factory { ProductDetailsRepository() }
    factory { ProductSetRepository() }
    factory { ProductReviewsRepository() }
    // Resolves three arguments; the AuthenticationServiceCallUser here is a different instance
    // from the one given to LoginActivityViewModelImpl, because that call is a factory.
    factory { RegisterWithoutCardRepository(registerUserServiceCall = get<RegisterUserServiceCall>(), aoc2SharedPreferences = get<Aoc2SharedPreferences>(), authenticationServiceCallUser = get<AuthenticationServiceCallUser>()) }
    factory { ResetPasswordRepository() }
    // One banners repository, shared by the product details view model and any other requester.
    single { BannersRepositoryImpl() }
    // A single built around one MyOffersServiceCall; both the splash and my offers view models
    // receive this instance.
    single { MyOffersRepository(serviceCall = get<MyOffersServiceCall>()) }

    /*---------ViewModel------------*/
    single { BasketViewModelImpl(androidApplication(), get(), get()) }
    // BasketViewModelImpl above passes get() twice without a type, so Koin infers each type from
    // the matching constructor parameter, and any type it needs must have a definition in a loaded
    // module. This and UserViewModelImpl are singles, so these view models live as long as the
    // container rather than a screen.
    single { WishListViewModelImpl(get<WishListRepositoryImpl>(), get<Aoc2SharedPreferences>()) }
    // Building UserViewModelImpl resolves WishListViewModelImpl, then WishListRepositoryImpl,
    // WishListServiceCall and Aoc2SharedPreferences; a constructor dependency from any of these
    // back to UserViewModelImpl would recurse during resolution.
    single { UserViewModelImpl(get<Aoc2SharedPreferences>(), get<WishListViewModelImpl>()) }
    single { CustomerRepositoryImpl() }
    // One MarketConfig over the shared preferences, used by the splash and environment selector
    // view models.
    single { MarketConfig(get<Aoc2SharedPreferences>()) }
    // A single holding the ConfigServiceCall it got on first request; many screen view models
    // below read this shared instance.
    single { SiteConfigurationRepository(get<ConfigServiceCall>(), get<Aoc2SharedPreferences>()) }
    single { SettingsConfigurationRepository() }

    // A single that keeps two factory-made service calls; its ProductDetailsServiceCall is not the
    // same object the splash view model receives.
    single { CardsRepositoryImpl(get<HomeCardsServiceCall>(), get<Aoc2SharedPreferences>(), get<ProductDetailsServiceCall>()) }
    /* ---------service call------------*/
    factory { HomeCardsServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "home_cards")) }
    // Every service call in this block is a factory, so each get builds a new call and a new
    // MockServiceConfig from the Android context and that call's own string key; no two calls here
    // use the same key. androidContext() throws if the container was started without a context.
    factory { AccountSettingsServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "account_settings")) }
    factory { ShipFromStoreServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "ship_from_store")) }
    // Requested by LoginActivityViewModelImpl and RegisterWithoutCardRepository; each gets its own
    // instance.
    factory { AuthenticationServiceCallUser(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "authentication_user")) }
    factory { RegisterUserServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "register_user")) }
    factory { ResetPasswordServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "reset_password")) }
    factory { GuestAuthApiValnodorServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "guest_auth_api_valnodor")) }
    // A new basket call and configuration on every request.
    factory { BasketServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "basket")) }
    factory { OrderServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "order")) }
    factory { RefreshApiValnodorServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "refresh_api_valnodor")) }
    // Its only direct requester here is the SiteConfigurationRepository single, so in practice one
    // instance is built and kept there.
    factory { ConfigServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "config")) }
    factory { SettingsConfigServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "settings_config")) }
    // Captured by the CategoriesRepository single, so normally built once.
    factory { CategoriesServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "categories")) }
    factory { ProductsListServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "products_list")) }
    // Requested directly by SplashActivityViewModelImpl and by CardsRepositoryImpl; being a
    // factory, each receives a separate call.
    factory { ProductDetailsServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "product_details")) }
    factory { ProductSetServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "product_set")) }
    factory { ProductNotifyMeServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "product_notify_me")) }
    factory { ProductReviewsServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "product_reviews")) }
    factory { RecommendationsRecoServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "recommendations_reco")) }
    factory { RankingServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "ranking")) }
    factory { CustomersServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "customers")) }
    // Requested by both shipping repositories above; each gets its own instance.
    factory { ShippingMethodsServiceCall(aoc2SharedPreferences = get<Aoc2SharedPreferences>(), mockServiceConfig = MockServiceConfig(androidContext(), "shipping_methods")) }
    factory { PaymentMethodsServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "payment_methods")) }
    factory { GiftWrapsServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidContext(), "gift_wraps")) }
    // From here service calls are built by definition values, so their constructor arguments,
    // including any mock configuration key, are set inside those definitions.
    factory(definition = SamplesServiceCallDefinition)
    factory(definition = ShippingAddressesServiceCallDefinition)
    factory(definition = GiftCardsServiceCallDefinition)
    factory(definition = WishListServiceCallDefinition)
    factory(definition = BannersServiceCallDefinition)
    factory(definition = MyOffersServiceCallDefinition)
    factory(definition = StoreServiceCallDefinition)

    // Two more service calls built through definition values, both factories.
    factory(definition = CentiroServiceCallDefinition)
    factory(definition = SuggestionSearchServiceCallDefinition)
    /* ---------Utils------------*/
    factory(definition = TokenUtilsDefinition)
    // Utility objects are factories, so each requester gets a new TokenUtils or RNErrorHandler.
    factory(definition = RNErrorHandlerDefinition)

    // A single; the splash, engraving options and service details view models all drive this one
    // RNBaseCoordinatorImpl.
    single(definition = RNBaseCoordinatorDefinition)

    /*ViewModels*/
    single(definition = AuthenticationRepositoryDefinition)
    // Resolving the splash view model builds, if nothing asked for them earlier, the MarketConfig,
    // both configuration repositories, MyOffersRepository and CardsRepositoryImpl singles, plus a
    // fresh PurchaseHistoryRepository and ProductDetailsServiceCall, so the first splash request
    // is where those singles' constructors run.
    factory { SplashActivityViewModelImpl(androidApplication(), get<RNBaseCoordinatorImpl>(), get<MarketConfig>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<MyOffersRepository>(), get<CardsRepositoryImpl>(), get<PurchaseHistoryRepository>(), get<ProductDetailsServiceCall>(), get<Aoc2SharedPreferences>()) }
    // The coordinator is looked up by the type RNEnvironmentSelectorCoordinator, so some
    // definition in a loaded module must provide that type, or this request fails.
    factory { RNEnvironmentSelectorActivityViewModelImpl(application = androidApplication(), coordinator = get<RNEnvironmentSelectorCoordinator>(), marketConfig = get<MarketConfig>()) }
    // Shares the reviews coordinator with the other review screens but gets its own new
    // ProductReviewsRepository.
    factory { RNProductReviewsActivityViewModelImpl(androidApplication(), get<ProductReviewsRepository>(), get<RNProductReviewsCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<Aoc2SharedPreferences>(), get<SiteConfigurationRepository>()) }
    // Many screen view models from here on take both SettingsConfigurationRepository and
    // SiteConfigurationRepository; both are singles, so every screen reads one shared copy of
    // each.
    factory { RNProductEngravingOptionsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNBaseCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // The ProductNotifyMeServiceCall is a factory, so each notify-me view model holds its own
    // call.
    factory { RNProductNotifyActivityViewModelImpl(androidApplication(), get<RNNotifyMeCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<ProductNotifyMeServiceCall>()) }
    // Gets a separate ProductReviewsRepository from the reviews list view model, since that
    // repository is a factory.
    factory { RNProductWriteReviewActivityViewModelImpl(androidApplication(), get<RNProductReviewsCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<ProductReviewsRepository>()) }
    factory { RNProductReviewsGroupsActivityViewModelImpl(androidApplication(), get<RNProductReviewsCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>()) }
    factory { RNProductReviewsRefinementsActivityViewModelImpl(androidApplication(), get<RNProductReviewsCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>()) }
    // Uses the base coordinator, not StoreCoordinatorImpl, together with the shared
    // StoresRepository.
    factory { RNServiceDetailsActivityViewModelImpl(androidApplication(), get<RNBaseCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<StoresRepository>(), get<SiteConfigurationRepository>()) }
    // The checkout help and payment screens below share the single RNCheckoutCoordinatorImpl built
    // by its definition.
    factory { RNCvvInfoActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }

    // The parameter accountServiceCall receives a fresh AuthenticationServiceCallUser;
    // AuthenticationRepository comes from the single built by its definition, and
    // UserViewModelImpl is the shared single.
    factory { LoginActivityViewModelImpl(application = androidApplication(), coordinator = get<AccountCoordinatorImpl>(), accountServiceCall = get<AuthenticationServiceCallUser>(), userViewModel = get<UserViewModelImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), authenticationRepository = get<AuthenticationRepository>()) }
    // DQERepositoryImpl is resolved from a factory definition further down, so each register
    // screen gets a new one.
    factory { RNRegisterWithoutCardActivityModelImpl(androidApplication(), get<AccountCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<UserViewModelImpl>(), get<DQERepositoryImpl>(), get<RegisterWithoutCardRepository>()) }
    // Uses AppCoordinatorImpl rather than AccountCoordinatorImpl.
    factory { ResetPasswordActivityViewModelImpl(application = androidApplication(), coordinator = get<AppCoordinatorImpl>(), resetPasswordRepository = get<ResetPasswordRepository>()) }
    factory { RNCodHelpActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    factory { RNAccountSettingsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNAccountSettingsCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Receives StoreCoordinatorImpl and the shared StoresRepository by name.
    factory { StoreActivityViewModelImpl(application = androidApplication(), coordinator = get<StoreCoordinatorImpl>(), storesRepository = get<StoresRepository>()) }
    // Shares the search repository and search history with the product list and sub-categories
    // view models.
    factory { ShopActivityViewModelImpl(androidApplication(), get<ShopCoordinatorImpl>(), get<SuggestionSearchRepository>(), get<SearchHistorySingleton>()) }
    // Needs only the application and the inspiration coordinator.
    factory { InspirationActivityViewModelImpl(application = androidApplication(), coordinator = get<InspirationCoordinatorImpl>()) }

    // Profile Flow
    factory { RNProfileActivityViewModelImpl(androidApplication(), get<RNProfileCoordinatorImpl>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>(), get<UserViewModelImpl>(), get<Aoc2SharedPreferences>(), get<RNAccountSettingsRepository>(), get<AuthRepository>()) }
    // Profile and communication settings share the account settings coordinator but each receive
    // their own RNAccountSettingsRepository.
    factory { RNProfileSettingsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNAccountSettingsCoordinatorImpl>(), rnAccountSettingsRepository = get<RNAccountSettingsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Same arguments as the profile settings view model, each resolved again for this instance.
    factory { RNCommunicationSettingsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNAccountSettingsCoordinatorImpl>(), rnAccountSettingsRepository = get<RNAccountSettingsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }

    // checkout Flow
    factory { RNMainCheckoutActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), userViewModel = get<UserViewModelImpl>(), basketViewModel = get<BasketViewModelImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), databaseWrapper = get<Aoc2DatabaseWrapper>(), siteConfigurationRepository = get<SiteConfigurationRepository>(), orderRepository = get<OrderRepository>(), storesRepository = get<StoresRepository>(), rnPaymentMethodsRepository = get<RNPaymentMethodsRepository>(), rnGiftWrapsRepository = get<RNGiftWrapsRepository>(), rnShippingMethodsRepository = get<RNShippingMethodsRepository>()) }
    // Uses RNPromoCodeCoordinatorImpl instead of the checkout coordinator, and its own new
    // RNPaymentMethodsRepository.
    factory { RNPromoCodeActivityViewModelImpl(application = androidApplication(), coordinator = get<RNPromoCodeCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>(), rnPaymentMethodsRepository = get<RNPaymentMethodsRepository>()) }
    // Its RNShippingMethodsRepository is not the one the main checkout view model holds, as that
    // repository is a factory.
    factory { RNShippingMethodsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), rnShippingMethodsRepository = get<RNShippingMethodsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // The PayPal, Sofort and fit screens take identical arguments: the application, the checkout
    // coordinator and both configuration singles.
    factory { RNPaypalActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    factory { RNSofortActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    factory { RNFitActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Positional arguments here must match the constructor order: coordinator, payment methods
    // repository, then the two configuration repositories.
    factory { RNPaymentMethodsActivityViewModelImpl(androidApplication(), get<RNCheckoutCoordinatorImpl>(), get<RNPaymentMethodsRepository>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>()) }
    factory { RNCheckoutCreditCardsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), rnPaymentMethodsRepository = get<RNPaymentMethodsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Uses AppCoordinatorImpl, not the checkout coordinator, and no repositories.
    factory { Dsp1PaymentActivityViewModelImpl(application = androidApplication(), coordinator = get<AppCoordinatorImpl>()) }
    // Needs only the application and the checkout coordinator.
    factory { KlarnaActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>()) }
    // Gets its own RNPaymentMethodsRepository, separate from the one held by the credit cards list
    // screen.
    factory { RNCheckoutCreditCardFormActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), rnPaymentMethodsRepository = get<RNPaymentMethodsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Seven arguments resolved per request: the two fresh address repositories, a fresh account
    // settings repository, the shared configuration singles and the checkout coordinator.
    factory { RNShippingAddressesActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), rnAccountSettingsRepository = get<RNAccountSettingsRepository>(), rnShippingAddressesRepositoryImpl = get<RNShippingAddressesRepositoryImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), businessServiceShipFromStoreRepository = get<BusinessServiceShipFromStoreRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // The list and form view models share the single BasketViewModelImpl but each get a new
    // RNGiftCardsRepository.
    factory { RNGiftCardsActivityViewModelImpl(androidApplication(), get<RNCheckoutCoordinatorImpl>(), get<BasketViewModelImpl>(), get<RNGiftCardsRepository>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>()) }
    factory { RNGiftCardFormActivityViewModelImpl(androidApplication(), get<RNCheckoutCoordinatorImpl>(), get<BasketViewModelImpl>(), get<RNGiftCardsRepository>(), get<SettingsConfigurationRepository>(), get<SiteConfigurationRepository>()) }
    // Although in the checkout package, this scanner is wired to ShopCoordinatorImpl.
    factory { GiftCardBarCodeScannerActivityViewModelImpl(application = androidApplication(), coordinator = get<ShopCoordinatorImpl>()) }
    // Invoice addresses take only the coordinator and configuration singles, no address
    // repository.
    factory { RNInvoiceAddressesActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Uses the account settings coordinator and a new RNAccountSettingsRepository.
    factory { RNAddressesListActivityViewModelImpl(application = androidApplication(), coordinator = get<RNAccountSettingsCoordinatorImpl>(), rnAccountSettingsRepository = get<RNAccountSettingsRepository>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Six screen view models built through definition values, all factories.
    factory(definition = CreditCardsSettingsViewModelDefinition)
    factory(definition = ProfileUpdateEmailViewModelDefinition)
    factory(definition = ProfileUpdatePasswordViewModelDefinition)
    factory(definition = AddressFormViewModelDefinition)
    factory(definition = GiftWrapViewModelDefinition)
    factory(definition = MultipleProductsViewModelDefinition)

    // Loyalty program screens are factories built through definition values.
    factory(definition = LoyaltyProgramViewModelDefinition)
    factory(definition = LoyaltyProgramWebViewViewModelDefinition)

    // The home cards view model comes from its definition value, one new instance per request.
    factory(definition = HomeCardsViewModelDefinition)

    //wishlist
    factory(definition = WishlistViewModelDefinition)
    // The parameter named appCoordinatorImpl is given the WishlistCoordinatorImpl single, and
    // userViewModelImpl the shared UserViewModelImpl.
    factory { ShareWishlistActivityViewModelImpl(application = androidApplication(), appCoordinatorImpl = get<WishlistCoordinatorImpl>(), userViewModelImpl = get<UserViewModelImpl>()) }

    factory { RNNifHelpActivityViewModelImpl(application = androidApplication(), coordinator = get<RNCheckoutCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Combines the single BasketRepository and BasketViewModelImpl with the single
    // MyOffersRepository, so offers applied here act on the same basket objects the basket screens
    // use.
    factory { MyOffersActivityViewModelImpl(application = androidApplication(), coordinator = get<MyOffersCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>(), basketRepository = get<BasketRepository>(), basketViewModelImpl = get<BasketViewModelImpl>(), myOffersRepository = get<MyOffersRepository>()) }
    // Wired to the profile coordinator, with a new account settings repository.
    factory { RNLoyaltyPointsActivityViewModelImpl(application = androidApplication(), coordinator = get<RNProfileCoordinatorImpl>(), settingsConfigurationRepository = get<SettingsConfigurationRepository>(), rnAccountSettingsRepository = get<RNAccountSettingsRepository>(), siteConfigurationRepository = get<SiteConfigurationRepository>()) }
    // Built with no arguments on every request.
    factory { PreferredBrandActivityViewModelImpl() }

    // Onboarding
    factory { OnboardingActivityViewModelImpl(androidApplication(), get<AppCoordinatorImpl>(), get<Aoc2SharedPreferences>()) }
    // A new fragment view model with no dependencies per request.
    factory { OnboardingFragmentViewModelImpl() }

    //CookieBanner
    factory { CookieBannerActivityViewModelImpl(application = androidApplication(), coordinator = get<AppCoordinatorImpl>()) }

    // Basket
    factory { BasketDetailActivityViewModelImpl(androidApplication(), get<BasketCoordinatorImpl>(), get<RNAccountSettingsRepository>()) }
    // The empty basket fragment shares the basket, wishlist and user singles with the filled one,
    // but gets its own RecommendationViewModelImpl, which is a factory.
    factory { BasketEmptyFragmentViewModelImpl(get<BasketViewModelImpl>(), get<RecommendationViewModelImpl>(), get<Aoc2SharedPreferences>(), get<UserViewModelImpl>(), get<BasketCoordinatorImpl>(), get<WishListViewModelImpl>()) }
    // Same shared singles as the empty fragment, in a different positional order, plus
    // RNProfileCoordinatorImpl and the settings repository; the order must match this constructor.
    factory { BasketFilledFragmentViewModelImpl(get<BasketViewModelImpl>(), get<RecommendationViewModelImpl>(), get<Aoc2SharedPreferences>(), get<BasketCoordinatorImpl>(), get<WishListViewModelImpl>(), get<UserViewModelImpl>(), get<RNProfileCoordinatorImpl>(), get<SettingsConfigurationRepository>()) }
    // Basket offer conditions and bar code scanner view models built through definition values.
    factory(definition = BasketOfferConditionsActivityViewModelDefinition)
    factory(definition = BarCodeScannerActivityViewModelDefinition)

    // A factory, so every view model that asks for recommendations gets its own instance.
    factory(definition = RecommendationViewModelDefinition)
    // Web view, internal browser and promo banner screens, each a factory.
    factory(definition = ConditionsWebViewActivityViewModelDefinition)
    factory(definition = InternalBrowserActivityViewModelDefinition)
    factory(definition = PromoBannerDetailsActivityViewModelDefinition)

    /********* PurchaseHistory ********/
    factory(definition = PurchaseHistoryRepositoryDefinition)
    // Both purchase history service calls are factories; a new one is built for every requester.
    factory(definition = PurchaseHistoryServiceCallDefinition)
    factory(definition = PurchaseHistoryInStoreServiceCallDefinition)
    // The only single in the purchase history block; the screens around it are built fresh per
    // request.
    single(definition = RNPurchaseHistoryCoordinatorDefinition)
    // Purchase history activity, online and in-store order fragments and order details, all
    // factories.
    factory(definition = RNPurchaseHistoryActivityViewModelDefinition)
    factory(definition = RNOnlineOrdersFragmentViewModelDefinition)
    factory(definition = InstoreOrdersFragmentViewModelDefinition)
    factory(definition = RNOrderDetailsActivityViewModelDefinition)

    /********* Click & Collect ********/
    factory(definition = ClickAndCollectActivityViewModelDefinition)
    // Click and collect map and list fragments are factories; their coordinator on the line after
    // them is a single.
    factory(definition = ClickAndCollectMapFragmentViewModelDefinition)
    factory(definition = ClickAndCollectListFragmentViewModelDefinition)
    // One click and collect coordinator for the container.
    single(definition = ClickAndCollectCoordinatorDefinition)

    // Address map activity and fragment view models, each a new instance per request.
    factory(definition = AddressMapActivityViewModelDefinition)
    factory(definition = AddressMapFragmentViewModelDefinition)

    /********* Collection Point ********/
    factory(definition = CollectionPointActivityViewModelDefinition)
    // Entries inside this block exist only within a scope tied to
    // CollectionPointActivityViewModelImpl; they can be resolved only from such a scope instance,
    // not from the root container, and each scope holds its own copy until it is closed.
    scope<CollectionPointActivityViewModelImpl> {
        // scoped behaves like single inside one scope instance: requests within the same scope
        // share the object, while separate scopes get separate objects.
        scoped(definition = CollectionPointViewModelDefinition)
    }
    // The list and map fragment view models are plain factories outside the scope above.
    factory(definition = CollectionPointListFragmentViewModelDefinition)
    factory(definition = CollectionPointMapFragmentViewModelDefinition)
    // A single collection point repository; the three service calls after it are factories.
    single(definition = CollectionPointRepositoryDefinition)
    factory(definition = CollectionPointServiceCallDefinition)
    factory(definition = DhlPointsServiceCallDefinition)
    factory(definition = LockerServicesCallDefinition)
    // Order tracking repository and service call are both factories.
    factory(definition = OrderTrackingRepositoryDefinition)
    factory(definition = OrderTrackingServiceCallDefinition)

    /********* DeepLink ********/
    single(definition = DeepLinkCoordinatorDefinition)
    // The deep link coordinator is a single, while the external deep link coordinator on the next
    // line is a factory and is rebuilt on every request.
    factory(definition = DeepLinkActivityViewModelDefinition)
    factory(definition = ExternalDeepLinkCoordinatorDefinition)
    // The external deep link view model is a factory.
    factory(definition = ExternalDeepLinkActivityViewModelDefinition)

    //Privacy
    factory(definition = RNLoyaltyProgramGdprActivityViewModelDefinition)
    // Privacy screens: both GDPR view models are factories.
    factory(definition = RnGDPRPointsActivityViewModelDefinition)

    // NetworkState
    single(definition = NetworkStateViewModelDefinition)

    // DQE
    factory(definition = DQERepositoryDefinition)

    // A new DQE service call per request.
    factory(definition = DQEServiceCallDefinition)

    // Realtime
    factory(definition = RealtimeServiceCallDefinition)
    // The realtime repository is a factory, while the realtime view model on the next line is a
    // single, so any repository the view model holds is the one it received when first built.
    factory(definition = RealtimeRepositoryDefinition)
    // One realtime view model for the whole container.
    single(definition = RealtimeViewModelDefinition)

    // UserDataTracking
    single(definition = UserDataTrackingRepositoryDefinition)

    // Onboarding: Splash
    factory(definition = RNLocaleSelectorActivityViewModelDefinition)
    // Country and language selectors, like the locale selector before them, are factories built
    // from definition values.
    factory(definition = RNCountrySelectorActivityViewModelDefinition)
    factory(definition = RNLanguageSelectorActivityViewModelDefinition)

    // A new booking view model per request.
    factory(definition = BookingActivityViewModelDefinition)

    // AdventCalendar Activity
    factory(definition = RNAdventCalendarActivityViewModelDefinition)

    // AccountPhoneValidation Activity
    factory(definition = RNAccountPhoneValidationViewModelDefinition)

    // Location list and Multibanco help view models are factories.
    factory(definition = LocationListActivityViewModelDefinition)
    factory(definition = RNMultibancoHelpActivityViewModelDefinition)
    // A single promo code repository, shared by every requester.
    single(definition = PromoCodeRepositoryDefinition)
    // Promo code service call and basket promo code view model are both factories.
    factory(definition = PromoCodeServiceCallDefinition)
    factory(definition = BasketPromoCodeActivityViewModelDefinition)

}
