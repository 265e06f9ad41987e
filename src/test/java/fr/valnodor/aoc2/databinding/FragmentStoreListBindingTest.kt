package fr.valnodor.aoc2.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import fr.valnodor.aoc2.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentStoreListBindingTest {

    @Test
    fun storeListPageInflatesThroughItsBinding() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = FragmentStoreListBinding.inflate(LayoutInflater.from(context))
        // the generated binding found its bound views in the processed layout
        assertSame(binding.root.findViewById(R.id.rv_store_list), binding.rvStoreList)
    }
}
