/*
 * Selects whether titleKey or titleString of a ToolbarTitleData is used.
 */
package fr.valnodor.aoc2.ui.base.activity

/** Whether a toolbar title is given as a string resource or as ready text. */
enum class ToolbarTitleType {
    TITLE_KEY,
    TITLE_STRING
}
