package fr.valnodor.aoc2.ui.base.activity

import fr.valnodor.aoc2.utils.StringData

/** A toolbar title is text data: a resource id (a key) or a ready string. */
typealias ToolbarTitleData = StringData

val ToolbarTitleData.titleType: ToolbarTitleType
    get() = if (isRestringData()) ToolbarTitleType.TITLE_KEY else ToolbarTitleType.TITLE_STRING

val ToolbarTitleData.titleKey: Int
    get() = stringRes

val ToolbarTitleData.titleString: String?
    get() = string
