/*
 * Contract for the payment-methods view model; it declares no members.
 */
package fr.valnodor.aoc2.ui.checkout.paymentmethods;

public interface RNPaymentMethodsActivityViewModel {
}
