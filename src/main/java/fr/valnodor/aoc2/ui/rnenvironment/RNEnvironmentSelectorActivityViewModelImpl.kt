/*
 * View model for the environment selector screen. It names the screen "environment.main" and sends
 * the stored market and network config name as initial JSON. When the screen calls push with the
 * chosen values, it compares them with the stored ones. If they differ or a clear flag is set, it
 * resets the stored preferences and the session id. In every case it hands the map to MarketConfig
 * and notifies the coordinator with the deep link data kept from onViewReady.
 */
package fr.valnodor.aoc2.ui.rnenvironment

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.SystemUtils

class RNEnvironmentSelectorActivityViewModelImpl(
    application: Application,
    coordinator: RNEnvironmentSelectorCoordinator?,
    private val marketConfig: MarketConfig
) : RNBaseActivityViewModelImpl<RNEnvironmentSelectorCoordinator>(
    application,
    coordinator
), RNEnvironmentSelectorActivityViewModel {

    companion object {
        private val TAG = "RNEnvironmentSelectorActivityViewModelImpl"
    }

    /**
     * Stays null until onViewReady runs. push forwards it to the coordinator.
     */
    private var deepLinkData: String? = null
    var resetTagCommanderPreferences: MutableLiveData<Boolean> = MutableLiveData()

    init {
        Aoc2Log.d(TAG, "in EnvironmentSelectorReactNativeActivityViewModelImpl")
    }

    override fun onViewReady(context: Context?, dataJson: String?) {
        super.onViewReady(context, dataJson)
        deepLinkData = dataJson
    }

    override fun initRNView() {
        setRNViewBundle()
    }

    override fun getRNData(): Any {
        return Gson().toJson(
            mutableMapOf<String, Any?>(
                "market" to aoc2SharedPreferences.market,
                "environment" to aoc2SharedPreferences.networkConfigName
            )
        )
    }

    override fun getRNScreenName(): String {
        return "environment.main"
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        // Only a JSON boolean true matches "clear". A string "true" does not. A missing "market"
        // compares as null, so it triggers a reset unless the stored market is also null.
        val empMapType = object : TypeToken<Map<String, Any?>>() {}.type
        val empData: Map<String, Any?> =
            Gson().fromJson(params, empMapType)

        // Stored preferences are reset when asked to, or when the environment or market changes
        if (empData["clear"] == true ||
            empData["environment"] != aoc2SharedPreferences.networkConfigName ||
            empData["market"] != aoc2SharedPreferences.market
        ) {
            // The clear runs first so the new session id written below survives it. If the weak
            // context is gone, the id becomes null.
            aoc2SharedPreferences.clear()
            resetTagCommanderPreferences.postValue(true)
            aoc2SharedPreferences.userSessionId = weakContext.get()?.let {
                SystemUtils.generateSessionId(it)
            }
        }

        // Runs whether or not a reset happened, with the whole parsed map, "clear" included.
        marketConfig.setData(empData)
        coordinator?.onEnvironmentConfigCompleted(this, deepLinkData)
    }
}
