/*
 * Defines the calls RNMainCheckoutActivity makes into its view model. onViewReady receives the
 * launch params together with the activity as both host and context. Every other method reports
 * the outcome of a screen started for a result: either a selection success, or a payment
 * provider's confirm or cancel with the token or type taken from the returned intent.
 */
package fr.valnodor.aoc2.ui.checkout.main

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData

interface RNMainCheckoutActivityViewModel {

    fun onViewReady(
        dataJson: String?,
        appCompatActivity: AppCompatActivity?,
        context: Context?
    )

    fun onSelectCollectionPointSuccess()

    fun onSelectStoreForClickAndCollectSuccess()

    /**
     * The activity passes the value of the dsp1_redirection_pareq extra here, only when it is
     * non-null.
     */
    fun continueDsp1Transaction(dsp1Pares: String?)

    fun stopDsp1Transaction(redirectionType: Dsp1PaymentRedirectionData.RedirectionType?)

    fun onPaypalPaymentCancelled()

    fun onPaypalPaymentConfirmed(paypalConfirmationToken: String?)

    fun onKlarnaPaymentCancelled()

    fun onKlarnaPaymentConfirmed(klarnaConfirmationToken: String?)

    fun onSofortPaymentCancelled()

    fun onSofortPaymentConfirmed(sofortConfirmationToken: String?)

    /**
     * Takes the same fit_redirection_token extra that onFitPaymentConfirmed receives on success.
     */
    fun onFitPaymentCancelled(fitCancellationToken: String?)

    fun onFitPaymentConfirmed(fitConfirmationToken: String?)
}
