/*
 * A base for screens without a visible action bar: after the parent onCreate, it hides the support
 * action bar, and does nothing when there is none.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle

import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

abstract class BaseFullScreenActivity<VM : BaseActivityViewModelImpl<out BaseCoordinatorImpl>> :
    BaseActivity<VM>() {

    private val TAG = "BaseFullScreenActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Aoc2Log.d(TAG, "In onCreate")
        supportActionBar?.hide()
    }
}
