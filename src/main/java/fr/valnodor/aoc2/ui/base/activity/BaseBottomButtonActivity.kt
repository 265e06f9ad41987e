/*
 * A base activity that adds one bottom button to a toolbar screen. Clicks are forwarded to the
 * view model's onBottomButtonClicked, and the button label follows the view model's
 * bottomButtonText. Subclasses must assign bottomBtn before setObservers runs, because every
 * button call goes through a nullable reference and does nothing while it is null.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle
import android.widget.Button

import androidx.annotation.StringRes

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

open class BaseBottomButtonActivity<VM : BaseBottomButtonActivityViewModelImpl<out AppCoordinatorImpl>> :
    BaseWithToolbarActivity<VM>() {

    private val TAG = "BaseBottomButtonActivity"

    protected var bottomBtn: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Aoc2Log.d(TAG, "In onCreate")
    }

    override fun setObservers() {
        super.setObservers()
        bottomBtn?.setOnClickListener { onBottomButtonClicked() }
        // The observed value is a string resource id, which is resolved to text each time it
        // changes.
        viewModel?.bottomButtonText?.observe(this) {
            Aoc2Log.d(TAG, "String changed")
            setBottomButtonText(resources.getString(it))
        }
    }

    protected fun setBottomButtonText(text: String) {
        bottomBtn?.text = text
    }

    protected fun setBottomButtonText(@StringRes textRes: Int) {
        bottomBtn?.text = resources.getString(textRes)
    }

    protected fun enableBottomButton(enable: Boolean) {
        bottomBtn?.isEnabled = enable
    }

    /**
     * Open so subclasses can intercept the click; an override that skips super stops the view
     * model from hearing about it.
     */
    open fun onBottomButtonClicked() {
        viewModel?.onBottomButtonClicked()
    }
}
