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
import org.koin.dsl.module

/**
 * Koin creates a single definition lazily on the first request and reuses it for the container's
 * lifetime. A factory definition builds a new instance on every request. Moving a class between
 * the two changes whether callers share its state.
 */
val diModules = module {

    /* -------- Coordinators ----------*/

    single { Aoc2SharedPreferences() }

    // Coordinators are singletons, so navigation state held in them lasts until the Koin container
    // is stopped.
    single { ApplicationWrapper() }

    single { AppCoordinatorImpl() }

    single { RNEnvironmentSelectorCoordinator() }

    single { AccountCoordinatorImpl() }

    single { RNAccountSettingsCoordinatorImpl() }

    single { HomeCardsCoordinatorImpl() }

    single { InspirationCoordinatorImpl() }

    single { RNProfileCoordinatorImpl() }

    single { BasketCoordinatorImpl() }

    single(definition = RNCheckoutCoordinatorDefinition)

    single { WishlistCoordinatorImpl() }

    single { RNPromoCodeCoordinatorImpl() }

    // A single interceptor instance is shared by every holder that resolves it from this
    // container.
    single { ReAuthenticationInterceptor() }

    single { Aoc2DatabaseWrapper() }

    /* -------- Store ----------*/

    single { StoreCoordinatorImpl() }
    factory { StoreMapFragmentViewModelImpl() }
    // StoresRepository is single while the store view models around it are factories. Many
    // short-lived view models therefore read one shared repository.
    single { StoresRepository() }
    factory { StoreListFragmentViewModelImpl() }
    factory { StoreServicesFragmentViewModelImpl() }

    // Local Store
    factory { LocalStore() }

    factory { StoreDetailsActivityViewModelImpl() }

    single { ShopCoordinatorImpl() }
    single { RNProductReviewsCoordinatorImpl() }
    single { RNNotifyMeCoordinatorImpl() }
    single { RNLoyaltyProgramCoordinatorImpl() }
    single { MyOffersCoordinatorImpl() }

    /* -------- Shop ----------*/

    factory { ShopByCategoriesFragmentViewModelImpl() }
    factory { SubCategoriesViewModelImpl() }
    factory { ProductsListActivityViewModelImpl() }
    factory { ProductDetailsActivityViewModelImpl() }
    factory { ProductSetActivityViewModelImpl() }
    factory { FilterActivityViewModelImpl() }
    // FilterViewModelImpl is single, unlike the filter activity view models, so filter state
    // carries across those screens and across repeated openings.
    single { FilterViewModelImpl() }
    factory { FilterBrandCriteriaActivityViewModelImpl() }
    factory { FilterPriceCriteriaActivityViewModelImpl() }
    factory { FilterSimpleCriteriaActivityViewModelImpl() }
    factory { FilterCategoryCriteriaActivityViewModelImpl() }

    /* -------- Checkout ----------*/

    factory { BaseDummyActivityViewModelImpl() }

    /*---------repository------------*/

    single { BrandsRepository() }
    // BasketRepository is shared app-wide, while OrderRepository below gets a fresh instance per
    // injection.
    single { BasketRepository() }
    factory { OrderRepository() }
    factory { RecommendationRepository() }
    factory { T2sRankingRepository() }
    single { AuthRepository() }
    // As a single, search history lives as long as the container, not as long as a screen.
    single { SearchHistorySingleton() }
    // This view model is declared as a factory in the repository block. Its lifetime follows the
    // keyword, not the section heading.
    factory { ShopByBrandsFragmentViewModelImpl() }
    single { CategoriesRepository() }
    single { SubCategoriesRepository() }
    single { ProductsListRepository() }
    single { SuggestionSearchRepository() }

    // These checkout repositories are factories, so each screen gets its own copy. Nothing cached
    // in one is seen by another.
    factory { RNAccountSettingsRepository() }
    factory { RNShippingMethodsRepository(get()) }
    factory { BusinessServiceShipFromStoreRepository(get(), get()) }
    factory { RNPaymentMethodsRepository() }
    factory { RNShippingAddressesRepositoryImpl(get(), get()) }
    factory { RNGiftWrapsRepository() }
    factory { RNGiftCardsRepository(get()) }
    factory { RNSamplesRepository(get()) }

    single { WishListRepositoryImpl() }
    factory { ProductDetailsRepository() }
    factory { ProductSetRepository() }
    factory { ProductReviewsRepository() }
    factory { RegisterWithoutCardRepository() }
    factory { ResetPasswordRepository() }
    single { BannersRepositoryImpl() }
    single { MyOffersRepository() }

    /*---------ViewModel------------*/
    single { BasketViewModelImpl() }
    single { WishListViewModelImpl() }
    single { UserViewModelImpl() }
    // CustomerRepositoryImpl, MarketConfig and the configuration repositories are declared here
    // under the view model heading. They are singles as well.
    single { CustomerRepositoryImpl() }
    single { MarketConfig() }
    single { SiteConfigurationRepository() }
    single { SettingsConfigurationRepository() }

    single { CardsRepositoryImpl() }
    /* ---------service call------------*/
    factory { HomeCardsServiceCall() }
    factory { AccountSettingsServiceCall() }
    factory { ShipFromStoreServiceCall(get(), MockServiceConfig(androidApplication(), "ship_from_store")) }
    factory { AuthenticationServiceCallUser() }
    factory { RegisterUserServiceCall() }
    factory { ResetPasswordServiceCall() }
    factory { GuestAuthApiValnodorServiceCall() }
    factory { BasketServiceCall() }
    factory { OrderServiceCall() }
    factory { RefreshApiValnodorServiceCall() }
    factory { ConfigServiceCall() }
    factory { SettingsConfigServiceCall() }
    factory { CategoriesServiceCall() }
    factory { ProductsListServiceCall() }
    factory { ProductDetailsServiceCall() }
    factory { ProductSetServiceCall() }
    factory { ProductNotifyMeServiceCall() }
    factory { ProductReviewsServiceCall() }
    factory { RecommendationsRecoServiceCall() }
    factory { RankingServiceCall() }
    factory { CustomersServiceCall() }
    factory { ShippingMethodsServiceCall(get(), MockServiceConfig(androidApplication(), "shipping_methods")) }
    factory { PaymentMethodsServiceCall(get(), MockServiceConfig(androidApplication(), "payment_methods")) }
    factory { GiftWrapsServiceCall(get(), MockServiceConfig(androidApplication(), "gift_wraps")) }
    factory(definition = SamplesServiceCallDefinition)
    factory(definition = ShippingAddressesServiceCallDefinition)
    factory(definition = GiftCardsServiceCallDefinition)
    factory { WishListServiceCall() }
    factory { BannersServiceCall() }
    factory { MyOffersServiceCall() }
    factory { StoreServiceCall() }

    factory { CentiroServiceCall() }
    factory { SuggestionSearchServiceCall() }
    /* ---------Utils------------*/
    factory { TokenUtils() }
    factory { RNErrorHandler() }

    // RNBaseCoordinatorImpl is a single, like the other coordinators.
    single { RNBaseCoordinatorImpl() }

    /*ViewModels*/
    single { AuthenticationRepository() }
    // Activity view models are factories, so each injection gets fresh state. Anything that must
    // outlive a screen belongs in a single.
    factory { SplashActivityViewModelImpl() }
    factory { RNEnvironmentSelectorActivityViewModelImpl() }
    factory { RNProductReviewsActivityViewModelImpl() }
    factory { RNProductEngravingOptionsActivityViewModelImpl() }
    factory { RNProductNotifyActivityViewModelImpl() }
    factory { RNProductWriteReviewActivityViewModelImpl() }
    factory { RNProductReviewsGroupsActivityViewModelImpl() }
    factory { RNProductReviewsRefinementsActivityViewModelImpl() }
    factory { RNServiceDetailsActivityViewModelImpl() }
    factory { RNCvvInfoActivityViewModelImpl(androidApplication(), get(), get(), get()) }

    factory { LoginActivityViewModelImpl() }
    factory { RNRegisterWithoutCardActivityModelImpl() }
    factory { ResetPasswordActivityViewModelImpl() }
    factory { RNCodHelpActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { RNAccountSettingsActivityViewModelImpl() }
    factory { StoreActivityViewModelImpl() }
    factory { ShopActivityViewModelImpl() }
    factory { InspirationActivityViewModelImpl() }

    // Profile Flow
    factory { RNProfileActivityViewModelImpl() }
    factory { RNProfileSettingsActivityViewModelImpl() }
    factory { RNCommunicationSettingsActivityViewModelImpl() }

    // checkout Flow
    factory { RNMainCheckoutActivityViewModelImpl(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { RNPromoCodeActivityViewModelImpl(androidApplication(), get(), get(), get(), get()) }
    factory { RNShippingMethodsActivityViewModelImpl(androidApplication(), get(), get(), get(), get()) }
    factory { RNPaypalActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { RNSofortActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { RNFitActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { RNPaymentMethodsActivityViewModelImpl(androidApplication(), get(), get(), get(), get()) }
    factory { RNCheckoutCreditCardsActivityViewModelImpl(androidApplication(), get(), get(), get(), get()) }
    factory { Dsp1PaymentActivityViewModelImpl(androidApplication(), get<RNCheckoutCoordinatorImpl>()) }
    factory { KlarnaActivityViewModelImpl(androidApplication(), get()) }
    factory { RNCheckoutCreditCardFormActivityViewModelImpl(androidApplication(), get(), get(), get(), get()) }
    factory { RNShippingAddressesActivityViewModelImpl(androidApplication(), get(), get(), get(), get(), get(), get()) }
    factory { RNGiftCardsActivityViewModelImpl(androidApplication(), get(), get(), get(), get(), get()) }
    factory { RNGiftCardFormActivityViewModelImpl(androidApplication(), get(), get(), get(), get(), get()) }
    factory { GiftCardBarCodeScannerActivityViewModelImpl(androidApplication(), get()) }
    factory { RNInvoiceAddressesActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { RNAddressesListActivityViewModelImpl() }
    factory { RNCreditCardsSettingsActivityViewModelImpl() }
    factory { RNProfileUpdateEmailActivityViewModelImpl() }
    factory { RNProfileUpdatePasswordActivityViewModelImpl() }
    factory { RNAddressFormActivityViewModelImpl() }
    factory(definition = GiftWrapViewModelDefinition)
    factory(definition = MultipleProductsViewModelDefinition)

    factory { RNLoyaltyProgramActivityViewModelImpl() }
    factory { RNLoyaltyProgramWebViewActivityViewModelImpl() }

    factory { HomeCardsActivityViewModelImpl() }

    //wishlist
    factory { WishlistActivityViewModelImpl() }
    factory { ShareWishlistActivityViewModelImpl() }

    factory { RNNifHelpActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    factory { MyOffersActivityViewModelImpl() }
    factory { RNLoyaltyPointsActivityViewModelImpl() }
    factory { PreferredBrandActivityViewModelImpl() }

    // Onboarding
    factory { OnboardingActivityViewModelImpl() }
    factory { OnboardingFragmentViewModelImpl() }

    //CookieBanner
    factory { CookieBannerActivityViewModelImpl() }

    // Basket
    factory { BasketDetailActivityViewModelImpl() }
    factory { BasketEmptyFragmentViewModelImpl() }
    factory { BasketFilledFragmentViewModelImpl() }
    factory { BasketOfferConditionsActivityViewModelImpl() }
    factory { BarCodeScannerActivityViewModelImpl() }

    factory { RecommendationViewModelImpl() }
    factory { ConditionsWebViewActivityViewModelImpl() }
    factory { InternalBrowserActivityViewModelImpl() }
    factory { PromoBannerDetailsActivityViewModelImpl() }

    /********* PurchaseHistory ********/
    factory { PurchaseHistoryRepository() }
    factory { PurchaseHistoryServiceCall() }
    factory { PurchaseHistoryInStoreServiceCall() }
    single { RNPurchaseHistoryCoordinatorImpl() }
    factory { RNPurchaseHistoryActivityViewModelImpl() }
    factory { RNOnlineOrdersFragmentViewModelImpl() }
    factory { InstoreOrdersFragmentViewModelImpl() }
    factory { RNOrderDetailsActivityViewModelImpl() }

    /********* Click & Collect ********/
    factory { ClickAndCollectActivityViewModelImpl() }
    factory { ClickAndCollectMapFragmentViewModelImpl() }
    factory { ClickAndCollectListFragmentViewModelImpl() }
    // As with the other features, the click and collect coordinator is single while its view
    // models are factories.
    single { ClickAndCollectCoordinatorImpl() }

    factory { AddressMapActivityViewModelImpl() }
    factory { AddressMapFragmentViewModelImpl() }

    /********* Collection Point ********/
    factory { CollectionPointActivityViewModelImpl() }
    // Each CollectionPointActivityViewModelImpl scope gets its own CollectionPointViewModelImpl,
    // kept for that scope's lifetime and shared only by resolutions made through it. Resolving
    // CollectionPointViewModelImpl from the root container finds no definition and fails, so it
    // must be fetched through that scope.
    scope<CollectionPointActivityViewModelImpl> {
        scoped { CollectionPointViewModelImpl() }
    }
    factory { CollectionPointListFragmentViewModelImpl() }
    factory { CollectionPointMapFragmentViewModelImpl() }
    // The collection point repository is single and shared by all collection point screens. Its
    // service calls are factories.
    single { CollectionPointRepositoryImpl() }
    factory { CollectionPointServiceCall() }
    factory { DhlPointsServiceCall() }
    factory { LockerServicesCall() }
    factory { OrderTrackingRepository() }
    factory { OrderTrackingServiceCall() }

    /********* DeepLink ********/
    single { DeepLinkCoordinatorImpl() }
    factory { DeepLinkActivityViewModelImpl() }
    factory { ExternalDeepLinkCoordinatorImpl() }
    factory { ExternalDeepLinkActivityViewModelImpl() }

    //Privacy
    factory { RNLoyaltyProgramGdprActivityViewModelImpl() }
    factory { RnGDPRPointsActivityViewModelImpl() }

    // NetworkState
    single { NetworkStateViewModel() }

    // DQE
    factory { DQERepositoryImpl() }

    factory { DQEServiceCall() }

    // Realtime
    factory { RealtimeServiceCall() }
    // RealtimeRepositoryImpl is a factory while RealtimeViewModel is single. The single keeps
    // whichever repository instance it first obtained.
    factory { RealtimeRepositoryImpl() }
    single { RealtimeViewModel() }

    // UserDataTracking
    single { UserDataTrackingRepository() }

    // Onboarding: Splash
    factory { RNLocaleSelectorActivityViewModelImpl() }
    factory { RNCountrySelectorActivityViewModelImpl() }
    factory { RNLanguageSelectorActivityViewModelImpl() }

    factory { BookingActivityViewModelImpl() }

    // AdventCalendar Activity
    factory { RNAdventCalendarActivityViewModelImpl() }

    // AccountPhoneValidation Activity
    factory { RNAccountPhoneValidationViewModelImpl() }

    factory { LocationListActivityViewModelImpl() }
    factory(definition = RNMultibancoHelpActivityViewModelDefinition)
    // PromoCodeRepositoryImpl is single, so promo code state is shared across the screens that use
    // it. Its service call and view model are factories.
    single { PromoCodeRepositoryImpl() }
    factory { PromoCodeServiceCall() }
    factory { BasketPromoCodeActivityViewModelImpl() }

}
