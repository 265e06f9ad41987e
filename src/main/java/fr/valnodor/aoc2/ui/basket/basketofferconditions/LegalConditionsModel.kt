package fr.valnodor.aoc2.ui.basket.basketofferconditions

import fr.valnodor.aoc2.utils.StringData

/**
 * Wrapper for the legal conditions data
 *
 * @property title StringData
 * @property conditionsText String?
 */
class LegalConditionsModel(
    var title: StringData,
    var conditionsText: String?
)
