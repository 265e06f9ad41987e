/*
 * A LiveData that delivers each value once. Every setter raises the mPending flag, and the wrapped
 * observer clears it while delivering, so a value already seen is not replayed when an observer
 * re-subscribes.
 */
package fr.valnodor.aoc2.utils

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only the first wrapped observer to run clears mPending, so when several are registered
        // only one receives each value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    fun observeOnce(observer: Observer<T>) {
        // Goes through observeForever without the mPending wrapper, so it ignores the flag and
        // fires on the next change, or at once if a value is already set, then unregisters itself.
        observeForever(object : Observer<T> {
            override fun onChanged(t: T?) {
                observer.onChanged(t)
                removeObserver(this)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun setAndConsumeValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
        super.setValue(null)
    }

    override fun postValue(t: T?) {
        // The flag is raised immediately on the calling thread, while delivery happens later on
        // the main thread.
        mPending.set(true)
        super.postValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
