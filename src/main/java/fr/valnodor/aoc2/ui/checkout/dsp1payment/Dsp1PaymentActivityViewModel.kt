/*
 * Interface for the payment web view model; it adds nothing to BaseActivityViewModel.
 */
package fr.valnodor.aoc2.ui.checkout.dsp1payment

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel

interface Dsp1PaymentActivityViewModel : BaseActivityViewModel
