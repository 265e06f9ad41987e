/*
 * Mutable data holder that pairs a page ID with a template.
 */
package fr.valnodor.aoc2.ui.base.coordinator

data class TrackingParams(
        var pageID: String = "",
        var template: String = "")
