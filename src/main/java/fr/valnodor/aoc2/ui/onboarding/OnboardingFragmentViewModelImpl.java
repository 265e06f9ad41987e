package fr.valnodor.aoc2.ui.onboarding;

import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl;

/** An onboarding page shows only its arguments: its view model adds nothing to the base one. */
public class OnboardingFragmentViewModelImpl extends BaseFragmentViewModelImpl {
}
