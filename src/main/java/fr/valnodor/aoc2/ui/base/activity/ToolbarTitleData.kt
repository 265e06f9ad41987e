/*
 * titleType tells which of titleKey and titleString holds the title.
 */
package fr.valnodor.aoc2.ui.base.activity

/** A toolbar title: a string resource id (a key) or ready text. StringData is one. */
interface ToolbarTitleData {
    val titleType: ToolbarTitleType
    val titleKey: Int
    val titleString: String?
}
