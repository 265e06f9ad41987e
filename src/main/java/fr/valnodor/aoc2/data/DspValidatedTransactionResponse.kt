/*
 * Carries a validated transaction's outcome, SUCCESS or FAIL, with an optional server JWT. Both
 * fields default to null.
 */
package fr.valnodor.aoc2.data

class DspValidatedTransactionResponse(
    var dspTransactionActionType: DspTransactionActionType? = null,
    var dspServerJwt: String? = null
) {
    enum class DspTransactionActionType {
        SUCCESS,
        FAIL
    }
}
