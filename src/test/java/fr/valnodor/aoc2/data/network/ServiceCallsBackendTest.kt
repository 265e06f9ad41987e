package fr.valnodor.aoc2.data.network

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.network.authentication.GuestAuthApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.checkout.giftcard.GiftCardsServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShipFromStoreServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreRequestBody
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.ecocea.LockerServicesCall
import fr.valnodor.aoc2.data.network.configuration.SettingsConfigServiceCall
import fr.valnodor.aoc2.data.network.customers.CustomersServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.network.products.ProductNotifyMeServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.OrderTrackingServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RankingServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RecommendationsRecoServiceCall
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.TokenUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer

// The app's service calls against the backend stand-in, which the remote-config fetch points at (remoteconfig.* setting).
// Service calls read LocaleUtils, which keeps the preferences of the first test that touches it: the instrumented
// package (one this test never loads) gives this class a sandbox of its own, so other tests keep theirs.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["fr.valnodor.aoc2.ui.launcher"])
class ServiceCallsBackendTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()
    private lateinit var prefs: Aoc2SharedPreferences
    private lateinit var live: MockServiceConfig

    @Before
    fun pointTheAppAtTheServer() {
        System.setProperty("remoteconfig.api_gateway_hosts", """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "test-key"}}""")
        val app = RuntimeEnvironment.getApplication()
        startKoin { androidContext(app); modules(module { single { Aoc2SharedPreferences() }; single { MarketConfig(get()) }; single { ReAuthenticationInterceptor() } }) }
        if (FirebaseApp.getApps(app).isEmpty())
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        prefs = org.koin.java.KoinJavaComponent.get(Aoc2SharedPreferences::class.java)
        live = MockServiceConfig(app, "test", MockServiceConfig.MockMode.LIVE)
        AppOnBackend.fetchRemoteConfig(org.koin.java.KoinJavaComponent.get(MarketConfig::class.java))
    }

    @After
    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.stop()
        System.clearProperty("remoteconfig.api_gateway_hosts")
    }

    private fun sent(i: Int) = server.received[i].let { "${it.method} ${it.uri}" }
    private fun header(i: Int, name: String): String? = server.received[i].headers.getFirst(name)

    private fun body(i: Int) = JsonParser.parseString(server.received[i].body)

    private fun login(): User {
        val answer = AuthenticationServiceCallUser(prefs, live).loginSync("ana@valnodor.test", "Secret123!").blockingFirst()
        assertEquals("Ana", answer.body()!!.firstName)
        TokenUtils.saveAccessTokenAndSfccToken(answer.headers()["Authorization"], answer.headers()["X-SF-CC-Gateway-Authorization"], prefs)
        prefs.setUserLoggedIn(true)
        return answer.body()!!
    }

    /** The customer's basket with two P300 (42 EUR each, 35 on sale), through the app's basket calls. */
    private fun basket(): String {
        val basketCall = BasketServiceCall(prefs, live)
        val basketId = basketCall.createBasket().blockingFirst().basketId
        val lines = basketCall.addProductsToBasket(basketId, listOf(ProductToAddToBasketData("P300", 2, null))).blockingFirst()
        assertEquals(2, lines.productItems!!.sumOf { it.quantity })
        return basketId
    }

    @Test
    fun eachFamilySendsItsHeadersAndMapsItsAnswer() {
        val guest = GuestAuthApiValnodorServiceCall(prefs, live).authenticateWithGuest().blockingFirst()
        TokenUtils.saveAccessTokenAndSfccToken(guest.headers()["Authorization"], null, prefs)
        val settings = SettingsConfigServiceCall(prefs, live).getAppConfig("ES").blockingFirst()
        val shops = CentiroServiceCall(prefs, live).getCentiroPoints(40.4203, -3.7058).blockingFirst().parcelShops!!

        assertEquals("POST /commercecloud/s/Valnodor_ES/customers/auth?locale=es-ES", sent(0))
        assertNull(header(0, "Authorization"))
        assertEquals("GET /settings/app-config/ES", sent(1))
        assertEquals("Bearer ${prefs.accessToken}", header(1, "Authorization"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, header(1, "bundle-id"))
        assertEquals("true", settings.getValue("SHOW_COOKIE_BANNER"))
        assertEquals("POST /centiro/relayPoint/v1/CollectionPoints", sent(2))
        assertNull(header(2, "Authorization"))
        assertEquals(listOf("test-key", "test-key", "test-key"), (0..2).map { header(it, "x-api-key") })
        assertEquals(listOf("CP-MAD-1", "CP-MAD-2"), shops.map { it.id })
    }

    @Test
    fun aRejectedTokenIsRenewedWithTheStoredCredentialsAndTheCallRepeatedOnce() {
        login()
        val rejected = prefs.accessToken + "x"
        prefs.setAccessToken(rejected)

        val saved = CustomersServiceCall(prefs, live).addStoreAsFavorite("C0001", "S02").blockingFirst()

        assertEquals("S02", saved.storeId)
        assertEquals(listOf("PATCH", "POST", "PATCH"), (1..3).map { server.received[it].method })
        assertEquals("Bearer $rejected", header(1, "Authorization"))
        assertEquals(header(0, "Authorization"), header(2, "Authorization"))
        assertEquals("Bearer ${prefs.accessToken}", header(3, "Authorization"))
    }

    @Test
    fun aCallMadeBeforeAnyTokenStartsAGuestSessionFirst() {
        val basket = BasketServiceCall(prefs, live).createBasket().blockingFirst()

        assertEquals("POST /commercecloud/s/Valnodor_ES/customers/auth?locale=es-ES", sent(0))
        assertEquals("POST /commercecloud/s/Valnodor_ES/baskets?locale=es-ES", sent(1))
        assertEquals("Bearer ${prefs.accessToken}", header(1, "Authorization"))
        assertNotNull(basket.basketId)
        assertNotNull(prefs.customerId)
    }

    @Test
    fun theTokenlessGatewayServicesSendTheirKeyAndBodyAndMapTheirAnswers() {
        login()
        val reco = RecommendationsRecoServiceCall(prefs, live).getT2sRecommendations(T2SRecommendationsBody().apply { pID = 1200; iID = "P100" }).blockingFirst()
        val lockers = LockerServicesCall(prefs, live).getSameDayLockersPointsByAddress("Gran Via 40, 28013 Madrid", listOf("sameday")).blockingFirst()
        val address = EligibleStoreRequestBody.EligibleStore.CustomerContact.Address("Gran Via 1", null, "28013", "Madrid", null, "ES", null)
        val contact = EligibleStoreRequestBody.EligibleStore.CustomerContact("Ana", "Garcia", null, "ana@valnodor.test", address)
        val store = ShipFromStoreServiceCall(prefs, live).getEligibleStore(EligibleStoreRequestBody(EligibleStoreRequestBody.EligibleStore("SFS", "ES", "Europe/Madrid", listOf("P300"), contact))).blockingFirst()
        ProductNotifyMeServiceCall(prefs, live).submitNotifyMeOnProductAvailability("P400", "ana@valnodor.test").blockingAwait()

        assertEquals("POST /1.1/json/Q/CID_PLACEHOLDER_6/es", sent(1))
        // the other products, the same brand's first (the seeded nail polishes aside)
        assertEquals(listOf("P400", "P600", "P200", "P300", "SET500"), reco.blocks!![0].items!!.map { it.id }.filter { !it!!.startsWith("N") })
        assertEquals("POST /lockers/search", sent(2))
        assertEquals(JsonParser.parseString("""{"address":"Gran Via 40, 28013 Madrid","types":["sameday"],"country":"ES"}"""), body(2))
        assertEquals(listOf("LK-MAD-1"), lockers.lockers!!.map { it.id })
        assertEquals("POST /shipFromStore/v2/stores/search", sent(3))
        assertEquals("S01", store.storeCode)
        assertEquals("POST /notifyclient/register", sent(4))
        assertEquals(JsonParser.parseString("""{"email":"ana@valnodor.test","productId":"P400","country":"ES_es"}"""), body(4))
        // none of these services takes the customer's token
        assertEquals(listOf(null, null, null, null), (1..4).map { header(it, "Authorization") })
        assertEquals(listOf("test-key", "test-key", "test-key", "test-key"), (1..4).map { header(it, "x-api-key") })
    }

    @Test
    fun aPlacedOrderIsTrackedAndCountsInTheCustomersRanking() {
        val ana = login()
        val basketId = basket()
        ShippingMethodsServiceCall(prefs, live).setShippingMethods(basketId, "standard").blockingFirst()
        GiftCardsServiceCall(prefs, live).addGiftCard(basketId, "GIFT_CERTIFICATE", "6000000000000002", "9876").blockingFirst()
        val orderNo = OrderServiceCall(prefs, live).placeBasketOrderWithoutDspAuth(basketId).blockingFirst().orderNo!!
        val n = server.received.size

        val tracking = OrderTrackingServiceCall(prefs, live).getOrderTracking(mapOf("OrderNumber" to orderNo)).blockingFirst() as Map<*, *>
        val ranking = RankingServiceCall(prefs, live).getT2sRanking(ana.encryptedEmail!!).blockingFirst()

        assertEquals("POST /parceltracking/PackagesCustomer/RESULT", sent(n))
        assertEquals(JsonParser.parseString("""{"OrderNumber":"$orderNo"}"""), body(n))
        val pack = (tracking["Packages"] as List<*>)[0] as Map<*, *>
        assertEquals(listOf("PREPARATION", 2.0), listOf(pack["Status"], pack["ItemCount"]))
        assertEquals("GET /t2s/user/indexes?uEM=${ana.encryptedEmail}", sent(n + 1))
        assertEquals(mapOf("fragrance" to "1", "moisturizers" to "2"), ranking) // the seeded past order, then this one
        assertEquals(listOf(null, null), (n..n + 1).map { header(it, "Authorization") })
    }
}
