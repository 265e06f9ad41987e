/*
 * Four callbacks a fragment's view model must answer: view ready, mediator setup, clearing, and a
 * dialog's positive button.
 */
package fr.valnodor.aoc2.ui.base.fragment;

/** What a fragment's view model offers the base fragment. */
public interface BaseFragmentViewModel {
    void onViewReady();

    void setMediators();

    void clearViewModel();

    void onDialogPositive(Object payload);
}
