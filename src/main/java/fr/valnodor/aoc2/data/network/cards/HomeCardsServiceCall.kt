/*
 * Fetches the home screen card list and three trigger cards (welcome, sign-in/sign-up and loyalty)
 * as RxJava Observables. Each public method first writes the Cards API key into the inherited
 * header map. It then builds a URL with CardsUrlBuilder from a fixed path and locale values from
 * LocaleUtils, and passes that URL to the nested Retrofit interface.
 */
package fr.valnodor.aoc2.data.network.cards

import fr.valnodor.aoc2.data.cards.remote.Card
import fr.valnodor.aoc2.data.cards.remote.RemoteHomeCards
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.DateUtils
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

class HomeCardsServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
        BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val cardsRequest: CardsRequestAPI = requestBuilder.create(CardsRequestAPI::class.java)
    private val cardsUrlBuilder: CardsUrlBuilder = CardsUrlBuilder(aoc2SharedPreferences)

    fun getCards(): Observable<List<Card>> {
        // The key is stored in the inherited headersArrayList map, which lives as long as this
        // instance; each write replaces any earlier value under the same key.
        this.headersArrayList["x-api-key"] = cardsUrlBuilder.getApiKey(false)
        // This path has no locale segments. Country, language and the current date from
        // DateUtils.getCurrentSimpleDateFormat are sent as parameters instead.
        val paths = mutableListOf("bin", "widget", "aoc")
        // The response is a RemoteHomeCards wrapper; mapping to its children makes the Observable
        // emit only the list of cards.
        return cardsRequest.getCards(
                cardsUrlBuilder.getCards(
                        paths,
                        LocaleUtils.appCountry,
                        LocaleUtils.wordingConfigLocale,
                        DateUtils.getCurrentSimpleDateFormat()
                )
        ).map(RemoteHomeCards::children)
    }

    /**
     * Reads welcome.data.json from a path that embeds the wording country and locale. Unlike the
     * other cards, it adds no language parameter.
     */
    fun getWelcome(): Observable<Card> {
        this.headersArrayList["x-api-key"] = cardsUrlBuilder.getApiKey(false)
        return cardsRequest.getWelcome(
                cardsUrlBuilder.getWelcome(
                        mutableListOf(
                                "content",
                                "widget",
                                "app_of_cards",
                                LocaleUtils.wordingConfigCountry,
                                LocaleUtils.wordingConfigLocale,
                                "triggers",
                                "welcome",
                                "welcome.data.json"
                        )
                )
        )
    }

    /**
     * Uses the same path shape as getWelcome under the signInSignUp trigger, and also sends the
     * wording locale as the langue parameter.
     */
    fun getSignIn(): Observable<Card> {
        this.headersArrayList["x-api-key"] = cardsUrlBuilder.getApiKey(false)
        return cardsRequest.getSignIn(
                cardsUrlBuilder.getSignIn(
                        mutableListOf(
                                "content",
                                "widget",
                                "app_of_cards",
                                LocaleUtils.wordingConfigCountry,
                                LocaleUtils.wordingConfigLocale,
                                "triggers",
                                "signInSignUp",
                                "signInSignUp.data.json"
                        ),
                        LocaleUtils.wordingConfigLocale
                )
        )
    }

    /**
     * Fetches the loyalty trigger card the same way as getSignIn; the segment spelling
     * loyaltyProgrammAdh is used exactly as written in the path.
     */
    fun getLoyalty(): Observable<Card> {
        this.headersArrayList["x-api-key"] = cardsUrlBuilder.getApiKey(false)
        return cardsRequest.getLoyalty(
                cardsUrlBuilder.getLoyalty(
                        mutableListOf(
                                "content",
                                "widget",
                                "app_of_cards",
                                LocaleUtils.wordingConfigCountry,
                                LocaleUtils.wordingConfigLocale,
                                "triggers",
                                "loyaltyProgrammAdh",
                                "loyaltyProgrammAdh.data.json"
                        ),
                        LocaleUtils.wordingConfigLocale
                )
        )
    }

    interface CardsRequestAPI {
        @GET
        fun getCards(@Url url: String): Observable<RemoteHomeCards>

        @GET
        fun getWelcome(@Url url: String): Observable<Card>

        @GET
        fun getSignIn(@Url url: String): Observable<Card>

        @GET
        fun getLoyalty(@Url url: String): Observable<Card>
    }

}
