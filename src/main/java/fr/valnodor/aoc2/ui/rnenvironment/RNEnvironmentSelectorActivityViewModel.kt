/*
 * Declares a single call that sets up the React Native view.
 */
package fr.valnodor.aoc2.ui.rnenvironment

interface RNEnvironmentSelectorActivityViewModel {
    fun initRNView()
}
