/*
 * The token may be null, while the outcome is always one of exactly two values.
 */
package fr.valnodor.aoc2.data.order.local

/** How the FIT payment page ended, with the order token it returned. */
data class FitValidationStatus(
    val fitOrderToken: String?,
    val fitValidationType: ValidationType
) {
    enum class ValidationType { SUCCESS, CANCEL }
}
