/*
 * Maps a count to a plural category for Polish, for Arabic, or for a default zero/one/other
 * scheme, and also gives a nullable Int to Boolean helper.
 */
package fr.valnodor.aoc2.utils

object IntUtils {

    // Plural category of the count according to the plural rules of the given language
    @JvmStatic
    fun Int.getPluralKey(local:String): PluralEnum {
        val lang: String = local
        val count: Int = this
        var result: PluralEnum
        if(lang == "pl"){
            // Polish: 1 is ONE. 22 ends in 2, and 22 % 100 is not in 12 to 14, so it is FEW. 12
            // and 25 are MANY. A negative count gives negative remainders, so it falls through to
            // OTHER.
            result =
                if (count == 1) PluralEnum.ONE
                else if (2 <= count % 10 && count % 10 < 5 && !(12 <= count % 100 && count % 100 < 15)) PluralEnum.FEW
                else if (0 <= count % 10 && count % 10 < 2 || (5 <= count % 10 && count % 10 < 10) || (12 <= count % 100&& count % 100 < 15)) PluralEnum.MANY
                else PluralEnum.OTHER
        }else if( lang == "ar") {
            // Arabic: 105 % 100 is 5, so FEW. 111 % 100 is 11, so MANY. 100 and 102 leave
            // remainders 0 and 2, so both land on OTHER.
            result =
                if (count == 0) PluralEnum.ZERO
                else if (count == 1) PluralEnum.ONE
                else if (count == 2) PluralEnum.TWO
                else if (3 <= count % 100 && count % 100 < 11) PluralEnum.FEW
                else if ( 11 <= count % 100 && count % 100 <= 99)PluralEnum.MANY
                else PluralEnum.OTHER
        }else{//default rules 0,1,other
            result =
                if (count == 0) PluralEnum.ZERO
                else when (count) {
                    1 -> PluralEnum.ONE
                    else -> PluralEnum.OTHER
                }
        }
        return result
    }

    /**
     * Null and every value other than 1 give false.
     */
    fun Int?.toBoolean() = this == 1
}
