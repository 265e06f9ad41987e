/*
 * Reports granted camera access from the form activity to its view model.
 */
package fr.valnodor.aoc2.ui.checkout.giftcardform;

public interface RNGiftCardFormActivityViewModel {
    void onCameraPermissionGranted();
}
