/*
 * Runs the reset-password screen: onEditTextChanged stores the typed email, and the bottom button
 * sends it to ResetPasswordRepository on the IO dispatcher. Each Success or Failure collected from
 * the repository's flow is reported twice, once as a SpinnerState in spinnerState and once as a
 * ResponseState on displayState. onEditTextChanged has to receive a non-null value before the
 * button does anything. A back press is handed to the coordinator.
 */
package fr.valnodor.aoc2.ui.account.resetpassword

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import fr.valnodor.aoc2.data.account.resetpassword.ResetPasswordRepository
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ResetPasswordActivityViewModelImpl(
    application: Application,
    coordinator: AppCoordinatorImpl,
    private val resetPasswordRepository: ResetPasswordRepository
) : BaseBottomButtonActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator), ResetPasswordActivityViewModel {

    enum class SpinnerState {
        LOADING, SUCCESS, FAILED
    }

    /**
     * Set to LOADING before the request, then to SUCCESS or FAILED for each response. It uses
     * postValue because those updates come from the IO coroutine.
     */
    val spinnerState = MutableLiveData<SpinnerState>()
    /**
     * Stays null until the first onEditTextChanged call, and becomes null again if that call
     * passes null, which turns the button back into a no-op.
     */
    private var userEmail: String? = null

    companion object {
        internal const val TAG = "ResetPasswordActivityViewModelImpl"
    }

    /**
     * A MutableSharedFlow with default arguments has no replay, so a value emitted while nothing
     * is collecting is dropped. Collectors must subscribe before the button is clicked.
     */
    private val _displayState: MutableSharedFlow<ResponseState<Boolean>> by lazy { MutableSharedFlow() }
    val displayState: SharedFlow<ResponseState<Boolean>>
        get() = _displayState.asSharedFlow()

    /**
     * Shows the spinner once an email is there to check; with no text entered no request is made
     * and the spinner state is left as it is.
     */
    override fun onBottomButtonClicked() {
        userEmail?.let {
            spinnerState.postValue(SpinnerState.LOADING)
            viewModelScope.launch(Dispatchers.IO) {
                // Response states other than Success and Failure change nothing. The coroutine
                // belongs to viewModelScope, so it is cancelled when the ViewModel is cleared.
                resetPasswordRepository.resetPassword(it).collect { responseState ->
                    if (responseState is ResponseState.Success) {
                        Aoc2Log.e(TAG, "onResetPasswordSuccessful")
                        spinnerState.postValue(SpinnerState.SUCCESS)
                        _displayState.emit(ResponseState.Success(true))
                    } else if (responseState is ResponseState.Failure) {
                        Aoc2Log.e(TAG, "onResetPasswordFailure ${responseState.statusMessage}")
                        spinnerState.postValue(SpinnerState.FAILED)
                        // Rewraps the failure with the repository's own status code and message.
                        _displayState.emit(ResponseState.Failure(responseState.statusCode, responseState.statusMessage))
                    }
                }
            }
        }
    }

    override fun onEditTextChanged(value: String?) {
        this.userEmail = value
    }

    override fun onBackPressed() {
        coordinator.onBackPressed(this)
    }
}
