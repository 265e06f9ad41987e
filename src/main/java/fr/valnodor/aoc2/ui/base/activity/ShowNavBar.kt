/*
 * Holds a single mutable show flag for the navigation bar.
 */
package fr.valnodor.aoc2.ui.base.activity

class ShowNavBar constructor( var show: Boolean)
