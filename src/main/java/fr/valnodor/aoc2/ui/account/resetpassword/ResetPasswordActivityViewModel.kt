/*
 * Input hook that the reset password screen calls with the trimmed email, or with null.
 */
package fr.valnodor.aoc2.ui.account.resetpassword

interface ResetPasswordActivityViewModel {
    fun onEditTextChanged(value: String?)
}
