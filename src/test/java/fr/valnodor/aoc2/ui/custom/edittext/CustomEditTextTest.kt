/*
 * Inflates the login layout with no activity and checks the validity each CustomEditText reports
 * as its inner text changes. The mail field needs an email address, with spaces around it allowed.
 * The password field needs text that is not blank.
 */
package fr.valnodor.aoc2.ui.custom.edittext

import android.app.Application
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import fr.valnodor.aoc2.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Needs only the application and the layout, so no Koin or backend setup is involved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomEditTextTest {

    @Test
    fun loginFieldsAcceptOnlyAnEmailAndANonBlankPassword() {
        // The application context is wrapped with AppTheme, so the layout is inflated under the
        // app's theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val login = LayoutInflater.from(context).inflate(R.layout.activity_login, null)
        val mail = login.findViewById<CustomEditText>(R.id.et_mail)
        val password = login.findViewById<CustomEditText>(R.id.et_password)

        // isValid is read right after setText, with no focus change or looper turn, so validity
        // must follow the text at once.
        mail.editText!!.setText("jane.doe")
        assertFalse(mail.isValid)
        // Leading and trailing spaces do not make an address invalid.
        mail.editText!!.setText(" jane.doe@example.com ")
        assertTrue(mail.isValid)

        // Blank counts as empty: three spaces fail.
        password.editText!!.setText("   ")
        assertFalse(password.isValid)
        password.editText!!.setText("secret")
        assertTrue(password.isValid)
    }
}
