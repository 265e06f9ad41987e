/*
 * Contract the basket activity uses to start checkout, resume after the GDPR screen and send the
 * cart analytics event.
 */
package fr.valnodor.aoc2.ui.basket.main;

import android.app.Activity;

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModel;

public interface BasketDetailActivityViewModel extends BaseBottomButtonActivityViewModel {

    void onOrderClickedBasketFull(boolean goToGdpr);
    void onOrderClickedBasketEmpty(Activity activity);
    void onLoyaltyGdprInscriptionFinished();
    void processCartStepFBSEvent();
}
