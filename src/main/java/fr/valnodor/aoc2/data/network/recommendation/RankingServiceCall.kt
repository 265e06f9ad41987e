/*
 * Fetches a user's ranking indexes: a Retrofit proxy of the nested interface, built from the
 * inherited requestBuilder, issues GET user/indexes with the email as query uEM and emits the
 * reply as a string map.
 */
package fr.valnodor.aoc2.data.network.recommendation

import fr.valnodor.aoc2.data.network.BaseApiTargetToSellRankingServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

class RankingServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig?) :
  BaseApiTargetToSellRankingServiceCall(aoc2SharedPreferences, mockServiceConfig) {

  /**
   * Created once when this object is constructed and reused by every call.
   */
  private val userRankingRequestedAPI: UserRankingRequestedAPI = requestBuilder.create(UserRankingRequestedAPI::class.java)

  fun getT2sRanking(encryptedEmail: String): Observable<Map<String, String>> {
    return userRankingRequestedAPI.getT2sRanking(encryptedEmail)
  }

  interface UserRankingRequestedAPI {
    @GET("user/indexes")
    fun getT2sRanking(
      @Query("uEM")
      queryEncryptedEmail: String?
    ): Observable<Map<String, String>>
  }
}
