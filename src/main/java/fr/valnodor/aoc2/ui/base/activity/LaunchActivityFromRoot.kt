/*
 * Pairs a required target activity alias with an optional parameter string.
 */
package fr.valnodor.aoc2.ui.base.activity

class LaunchActivityFromRoot constructor( val targetActivityAlias: String,  val targetActivityParams: String?)
