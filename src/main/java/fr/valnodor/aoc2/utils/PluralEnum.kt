package fr.valnodor.aoc2.utils

/** Plural categories; plural is the key that prefixes each form in a plural string. */
enum class PluralEnum(val plural: String) {
    ZERO("zero"),
    ONE("one"),
    TWO("two"),
    FEW("few"),
    MANY("many"),
    OTHER("other")
}
