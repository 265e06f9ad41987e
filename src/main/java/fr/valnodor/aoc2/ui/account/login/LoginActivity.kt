/*
 * Runs a login screen whose single layout holds both a login panel and a registration panel, shown
 * one at a time. It sends credentials to the view model and navigates through the view model's
 * coordinator. onCreate must get the view model and inflate the binding before setupViews,
 * setListeners and setObservers run, because all three use both. The activity is the one click
 * listener for every button and picks the action by view id. Login results come back through the
 * view model's displayState flow, and only failures are handled here, each with a blocking alert
 * dialog.
 */
package fr.valnodor.aoc2.ui.account.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityLoginBinding
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.utils.ResponseState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.compat.ViewModelCompat

class LoginActivity : BaseActivity<LoginActivityViewModelImpl>(), View.OnClickListener {
    private lateinit var activityLoginBinding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model has to be assigned first, because bindCoordinator and initView both act
        // on it.
        viewModel = ViewModelCompat.getViewModel(this, LoginActivityViewModelImpl::class.java)
        activityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)

        val rootView = activityLoginBinding.root
        setContentView(rootView)

        bindCoordinator(viewModel)
        viewModel.initView(params)

        setupViews()
        setListeners()
        setObservers()
    }

    private fun setupViews() {
        with(activityLoginBinding) {
            llLoginContainer.visibility = View.VISIBLE
            llRegisterContainer.visibility = View.GONE
            // The hint text depends on the isUnlimited preference: one string when it is set,
            // another when it is not.
            tvConnectTip.text = if (aoc2SharedPreferences.isUnlimited) {
                getText(R.string.connect_register_card_tips_unlimited)
            } else {
                getText(R.string.connect_register_card_tips)
            }
            // The forgot-password text is underlined through its Paint so it reads as a link, with
            // no change to the string itself.
            tvForgotPassword.paint?.isUnderlineText = true
            // The email field is prefilled with the last successful login email, or left empty
            // when none is stored.
            etMail.editText?.setText(aoc2SharedPreferences.lastSuccessfulAuthUserEmail ?: "")
        }
    }

    override fun setObservers() {
        super.setObservers()

        // The spinner shows only for LOADING, and every other state hides it. The button stays
        // enabled in both cases.
        viewModel.spinnerState.observe(this) {
            if (it == LoginActivityViewModelImpl.SpinnerState.LOADING) {
                activityLoginBinding.btnConnect.showSpinner(true, disabled = false)
            } else {
                activityLoginBinding.btnConnect.showSpinner(false, disabled = false)
            }
        }

        // The flow is collected in lifecycleScope only while the activity is at least RESUMED.
        // Collection stops below that state and restarts on resume, so no dialog is shown from the
        // background.
        viewModel.displayState
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                // Only Failure is handled. Success and any other state are ignored here.
                when (it) {
                    is ResponseState.Failure -> onLoginFailed(it.statusCode,it.statusMessage)
                    else -> {}
                }
            }.launchIn(lifecycleScope)
    }

    private fun setListeners() {
        with(activityLoginBinding) {
            // All eight views below share onClick, which tells them apart by id.
            btnConnect.setOnClickListener(this@LoginActivity)
            btnSignup.setOnClickListener(this@LoginActivity)
            tvForgotPassword.setOnClickListener(this@LoginActivity)
            ivCloseLogin.setOnClickListener(this@LoginActivity)
            ivCloseRegister.setOnClickListener(this@LoginActivity)
            btnRegisterWithCard.setOnClickListener(this@LoginActivity)
            btnRegisterWithoutCard.setOnClickListener(this@LoginActivity)
            btnAccountExists.setOnClickListener(this@LoginActivity)

            // The keyboard's Next action moves focus to the password field. Returning true
            // consumes the event, and false leaves other actions to the default handling.
            etMail.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etPassword.editText?.requestFocus()
                    true
                } else {
                    false
                }
            }

            etPassword.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done hides the keyboard, clears focus, then submits through the same
                    // onSubmit path as the connect button.
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etPassword.editText?.windowToken, 0)
                    etPassword.editText?.clearFocus()
                    onSubmit()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onClick(v: View) {
        when {
            // The click may come from the spinner button itself or from its inner main button
            v.id == activityLoginBinding.btnConnect.id ||
                    v.id == activityLoginBinding.btnConnect
                        .findViewById<MaterialButton>(R.id.btn_main_button)
                        .id ->
                onSubmit()
            // Sign up hides the login panel and shows the registration panel. btnAccountExists
            // does the reverse.
            v.id == activityLoginBinding.btnSignup.id -> {
                activityLoginBinding.llLoginContainer.visibility = View.GONE
                activityLoginBinding.llRegisterContainer.visibility = View.VISIBLE
            }
            v.id == activityLoginBinding.tvForgotPassword.id ->
                viewModel.coordinator.goToResetPassword()
            // Both close icons end the screen through the view model rather than calling finish
            // directly.
            v.id == activityLoginBinding.ivCloseLogin.id -> viewModel.finishActivity()
            v.id == activityLoginBinding.ivCloseRegister.id -> viewModel.finishActivity()
            v.id == activityLoginBinding.btnRegisterWithCard.id ->
                if (viewModel.crmUrlRedirectionActivated) {
                    viewModel.crmUrlRedirectionUrl?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                } else {
                    viewModel.coordinator
                        .pushReactNativeRoute("account.registerWithCard", params)
                }
            v.id == activityLoginBinding.btnRegisterWithoutCard.id ->
                viewModel.coordinator
                    .pushReactNativeRoute("account.registerWithoutCard", params)
            v.id == activityLoginBinding.btnAccountExists.id -> {
                activityLoginBinding.llLoginContainer.visibility = View.VISIBLE
                activityLoginBinding.llRegisterContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press the positive button. A null callback
     * only dismisses it.
     */
    private fun showAlertDialog(message: String, positiveButton: String, onPositiveClicked: (() -> Unit)?) {
        AlertDialog.Builder(this, R.style.Aoc2DialogTheme)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveButton) { _, _ -> onPositiveClicked?.invoke() }
            .create()
            .show()
    }

    private fun onSubmit() {
        with(activityLoginBinding) {
            // Login is sent only when both fields report valid. Otherwise nothing happens here.
            if (etMail.isValid && etPassword.isValid) {
                viewModel.login(etMail.text, etPassword.text)
            }
        }
    }

    private fun onLoginFailed(code: String?, message: String?) {
        // A null server message falls back to the generic technical-error string.
        val errorMessage = message ?: resources.getString(R.string.technical_error)
        // Only the code "InvalidCustomerCountry" gets a button action, which opens
        // loginErrorAction2Url when it is set. Every other code gets the same button label with no
        // action.
        if (code == "InvalidCustomerCountry") {
            showAlertDialog(errorMessage, resources.getString(R.string.form_recovery_error_button)) {
                aoc2SharedPreferences.loginErrorAction2Url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
        } else {
            showAlertDialog(errorMessage, resources.getString(R.string.form_recovery_error_button), null)
        }
    }
}
