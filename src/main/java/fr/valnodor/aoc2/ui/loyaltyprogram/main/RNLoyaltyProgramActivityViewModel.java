/*
 * Declares a memberless interface, so implementing it adds no methods or behaviour.
 */
package fr.valnodor.aoc2.ui.loyaltyprogram.main;

public interface RNLoyaltyProgramActivityViewModel {}
