/*
 * Empty interface: it declares no members and serves only as a type.
 */
package fr.valnodor.aoc2.ui.profile.gdprpoints

interface RnGDPRPointsActivityViewModel
