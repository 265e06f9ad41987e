/*
 * Wires the reset password layout to its view model. Every edit of the email field goes to the
 * view model. The spinner state drives both the progress bar and the bottom button. Each display
 * state gets its own toast.
 */
package fr.valnodor.aoc2.ui.account.resetpassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.utils.ResponseState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.compat.ViewModelCompat

/**
 * Asks for the account email and has the reset link sent: a success closes the screen, a failure
 * shows the server's message.
 */
class ResetPasswordActivity : BaseBottomButtonActivity<ResetPasswordActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        // The view model has to exist before bindCoordinator, the text listener and the observers
        // below use it.
        viewModel = ViewModelCompat.getViewModel(this, ResetPasswordActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        bottomBtn = findViewById(R.id.btn_reset_password)
        findViewById<EditText>(R.id.et_reset_password_email).doAfterTextChanged {
            viewModel.onEditTextChanged(it?.toString()?.trim()?.takeIf { email -> email.isNotEmpty() })
        }
        setObservers()
        setToolbarTitleKey(R.string.reset_password_title)
        toolbarShowEndIcon(false)
        viewReady()
    }

    override fun setObservers() {
        super.setObservers()
        val progress = findViewById<ProgressBar>(R.id.pb_reset_password)
        viewModel.spinnerState.observe(this) {
            val loading = it == ResetPasswordActivityViewModelImpl.SpinnerState.LOADING
            progress.visibility = if (loading) View.VISIBLE else View.GONE
            // The bottom button is enabled exactly when the spinner is not LOADING.
            enableBottomButton(!loading)
        }
        viewModel.displayState
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                when (it) {
                    is ResponseState.Success -> {
                        Toast.makeText(this, R.string.reset_password_success, Toast.LENGTH_LONG).show()
                        viewModel.finishActivity()
                    }
                    is ResponseState.Failure -> Toast.makeText(
                        this, it.statusMessage ?: getString(R.string.technical_error), Toast.LENGTH_LONG
                    ).show()
                    else -> {}
                }
            }.launchIn(lifecycleScope)
    }
}
