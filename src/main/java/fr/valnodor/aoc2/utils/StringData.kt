/*
 * Holds either a literal string or a string resource id, with optional replacement values and
 * plural data, and exposes it as toolbar title data. RestringUtils resolves it to text when a
 * Context is available.
 */
package fr.valnodor.aoc2.utils

import android.content.Context

import fr.valnodor.aoc2.ui.base.activity.ToolbarTitleData
import fr.valnodor.aoc2.ui.base.activity.ToolbarTitleType

class StringData(
    var string: String?,
    var stringRes: Int = 0,
    var replaceValues: Map<String, String>? = null,
    var pluralKey: PluralEnum? = null,
    var pluralCount: Int = -1
) : ToolbarTitleData {

    constructor(string: String?) : this(string, 0, null, null, -1)

    constructor(stringRes: Int) : this(null, stringRes, null, null, -1)

    constructor(stringRes: Int, replaceValues: Map<String, String>?) :
            this(null, stringRes, replaceValues, null, -1)

    constructor(stringRes: Int, replaceValues: Map<String, String>?, pluralKey: PluralEnum?) :
            this(null, stringRes, replaceValues, pluralKey, -1)

    constructor(stringRes: Int, replaceValues: Map<String, String>?, pluralCount: Int) :
            this(null, stringRes, replaceValues, null, pluralCount)

    fun toString(context: Context): String {
        // Returns an empty string when RestringUtils yields null.
        return RestringUtils.getStringFromRestringData(context, this) ?: ""
    }

    fun isRestringData(): Boolean {
        // A resource id counts only when no literal string is present, so a value built with both
        // is treated as a literal title.
        return stringRes != 0 && string == null
    }

    override val titleType: ToolbarTitleType
        get() = if (isRestringData()) ToolbarTitleType.TITLE_KEY else ToolbarTitleType.TITLE_STRING

    override val titleKey: Int
        get() = stringRes

    override val titleString: String?
        get() = string
}
