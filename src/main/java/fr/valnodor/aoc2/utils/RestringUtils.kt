/*
 * Resolves a StringData into display text. Plain data returns its string as is. Restring data is
 * built through Aoc2StringBuilder by applying replacements, then the plural key, then the plural
 * count, in that order. A null StringData yields null.
 */
package fr.valnodor.aoc2.utils

import android.content.Context

object RestringUtils {

    @JvmStatic
    fun getStringFromRestringData(context: Context, stringData: StringData?): String? {
        var result: String? = null
        stringData?.let {
            if (stringData.isRestringData()) {
                var aoc2StringBuilder = Aoc2String.Aoc2StringBuilder().setKey(stringData.stringRes)
                if (!CollectionUtils.isEmpty(stringData.replaceValues)) {
                    stringData.replaceValues?.forEach {
                        aoc2StringBuilder = aoc2StringBuilder.replace(
                            context, it.key, it.value
                        )
                    }
                }
                stringData.pluralKey?.let {
                    aoc2StringBuilder = aoc2StringBuilder.getPlural(context, it)
                }
                // -1 means no count was given. Any other value, including 0, selects a plural form
                // for that count.
                if (stringData.pluralCount != -1) {
                    aoc2StringBuilder =
                        aoc2StringBuilder.getPluralForCount(context, stringData.pluralCount)
                }
                result = aoc2StringBuilder.build(context)
            } else {
                result = stringData.string
            }
        }
        return result
    }
}
