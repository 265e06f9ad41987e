/*
 * Hits are fire and forget: send starts the request on the io scheduler and returns at once, and
 * no result reaches the caller. The two public methods only choose the hit type.
 */
package fr.valnodor.aoc2.data.realtime

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.RealtimeServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import okhttp3.ResponseBody

/** Sends realtime tracking hits (see RealtimeUtils); a failed hit is only logged. */
class RealtimeRepositoryImpl(
    realtimeServiceCall: RealtimeServiceCall = KoinJavaComponent.get(RealtimeServiceCall::class.java)
) : BaseSimpleRepository<RealtimeServiceCall, ResponseBody>(realtimeServiceCall) {

    fun trackNavigationEvent(info: Map<String, String>) = send("navigation", info)

    fun trackOrderConfirmationEvent(info: Map<String, String>) = send("order", info)

    private fun send(hitType: String, info: Map<String, String>) {
        // Closing the body on success releases the OkHttp response resources; the hit type is
        // repeated in the failure log.
        serviceCall.sendHit(hitType, info)
            .subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { Aoc2Log.e(TAG, "$hitType hit failed: ${it.message}") })
    }

    companion object {
        private const val TAG = "RealtimeRepositoryImpl"
    }
}
