package fr.valnodor.aoc2.ui.checkout.samples;

/**
 * View model interface to be implemented by the view model.
 * Coordinators/Delegates can hold instances of this and operate/update view state through them
 */
public interface RNSamplesViewModel {

}
