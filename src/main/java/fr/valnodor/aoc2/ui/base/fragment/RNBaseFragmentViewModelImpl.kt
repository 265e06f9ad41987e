/*
 * A base view model for fragments that host a React Native screen. onViewReady publishes a Bundle
 * that carries the subclass's screen name under "screenName". Subclasses override performAction
 * and invokeRnMessage to answer bridge calls from that screen.
 */
package fr.valnodor.aoc2.ui.base.fragment

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository

/**
 * View model of a React Native fragment: the screen name and its initial properties, and the
 * bridge actions of that screen.
 */
abstract class RNBaseFragmentViewModelImpl(
    protected val settingsConfigurationRepository: SettingsConfigurationRepository,
    protected val siteConfigurationRepository: SiteConfigurationRepository
) : BaseFragmentViewModelImpl() {

    /** Whether leaving the fragment also ends the shared React host. */
    @JvmField
    var doDestroyHost = true
    /**
     * The type is nullable, but the field is always created here, so the safe call in onViewReady
     * always sets a value.
     */
    val bundle: MutableLiveData<Bundle>? = MutableLiveData()
    val textToShow = MutableLiveData<String>()

    val rNScreenName: String
        /**
         * The property reads through to the abstract getter on every access. The name it returns
         * is never cached.
         */
        @JvmName("rnScreenName") get() = getRNScreenName()

    protected abstract fun getRNScreenName(): String

    override fun onViewReady() {
        bundle?.value = Bundle().apply { putString("screenName", getRNScreenName()) }
    }

    open fun performAction(actionName: String?, params: String?, handler: Callback?) {}

    open fun invokeRnMessage(messageNotification: String?) {}

    protected fun showWaitBlack(show: Boolean) {
        // This forwards to showWait, which uses setValue, so it must be called on the main thread.
        showWait(show)
    }

    protected fun showToast(text: String?) {
        // postValue can be called from any thread. The toast text reaches observers on a later
        // main-thread pass.
        textToShow.postValue(text)
    }
}
