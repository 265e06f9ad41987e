/*
 * Drives the account flow's screens on top of the React Native base coordinator. It finishes the
 * login or register activity through the base finishCurrentActivity with the caller's view model,
 * and it pushes the phone validation route or the reset password activity. The state starts as
 * "account", and each state change is only logged.
 */
package fr.valnodor.aoc2.ui.account

import fr.valnodor.aoc2.data.account.phonevalidation.RNPhoneValidationData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

/** Coordinator of login, register, phone validation and reset password. */
class AccountCoordinatorImpl : RNBaseCoordinatorImpl() {

    init {
        state = "account"
    }

    override fun onNewState(newState: String, oldState: String) {
        Aoc2Log.d(TAG, "Going from state $oldState to $newState")
    }

    /**
     * Login and register both close the activity that belongs to the given view model.
     */
    fun finishLoginScreen(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    fun finishRegisterScreen(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    /** The phone validation screen gets the register form data as JSON. */
    fun goToPhoneValidationForm(routeName: String, rnPhoneValidationData: RNPhoneValidationData) {
        pushNewActivity(routeName, gson.toJson(rnPhoneValidationData))
    }

    fun goToResetPassword() {
        // This push carries no parameters, unlike the phone validation route.
        pushNewActivity(RESET_PASSWORD_ACTIVITY)
    }

    companion object {
        private const val TAG = "AccountCoordinatorImpl"
    }
}
