/*
 * One call: the view passes its raw parameter string once it is ready.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

/** The React Native service details screen, started with the service id in its parameters. */
public interface RNServiceDetailsActivityViewModel {
    void viewReady(String params);
}
