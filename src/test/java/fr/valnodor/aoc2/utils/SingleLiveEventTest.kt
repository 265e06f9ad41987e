/*
 * Checks under Robolectric that a SingleLiveEvent gives a set value to the observer present at
 * that moment but not to one added later, using a lifecycle owner whose state the test sets
 * itself.
 */
package fr.valnodor.aoc2.utils

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleLiveEventTest {

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun navigationEventReachesItsObserverOnceAndIsNotReplayed() {
        // LiveData delivers only to observers whose owner is at least STARTED, so the owner is
        // resumed before anything is observed.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val event = SingleLiveEvent<String>()
        val seen = mutableListOf<String?>()
        event.observe(owner) { seen.add(it) }

        event.value = "open"
        // an observer registered later (a recreated screen) does not get the consumed event again
        event.observe(owner) { seen.add("replayed $it") }

        // A second delivery would add another "open", and a replay would add "replayed open".
        assertEquals(listOf<String?>("open"), seen)
    }
}
