/*
 * Declares the one action of the onboarding screen: a click on the locale setting.
 */
package fr.valnodor.aoc2.ui.onboarding;

public interface OnboardingActivityViewModel {
    void onLocaleConfigClicked();
}
