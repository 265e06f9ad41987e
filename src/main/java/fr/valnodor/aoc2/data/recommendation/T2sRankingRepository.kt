/*
 * Fire and forget on the io scheduler: a success replaces the map in ranking, and a failure is
 * only logged and leaves the previous map.
 */
package fr.valnodor.aoc2.data.recommendation

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.recommendation.RankingServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Asks Target2Sell for the user's ranking indexes (by encrypted email, "undefined" for a visitor)
 * and keeps the last answer.
 */
class T2sRankingRepository(
    rankingServiceCall: RankingServiceCall = KoinJavaComponent.get(RankingServiceCall::class.java)
) : BaseSimpleRepository<RankingServiceCall, Map<String, String>>(rankingServiceCall) {

    private var ranking: Map<String, String>? = null

    /**
     * The caller gets no signal when the answer lands; with overlapping calls, the last answer to
     * arrive is the one kept.
     */
    fun updateT2SRanking(encryptedEmail: String) {
        serviceCall.getT2sRanking(encryptedEmail)
            .subscribeOn(Schedulers.io())
            .subscribe({ ranking = it }, { Aoc2Log.e(TAG, "updateT2SRanking failed: ${it.message}") })
    }

    companion object {
        private const val TAG = "T2sRankingRepository"
    }
}
