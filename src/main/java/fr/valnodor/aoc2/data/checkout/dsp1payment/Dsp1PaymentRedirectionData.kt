package fr.valnodor.aoc2.data.checkout.dsp1payment

/**
 * Data class containing the data of the redirection after the DSP1 process has been handled
 * inside the WebView.
 * @param redirectionType is the type of the redirection from the AcsURL of the WebView
 * @param redirectionPaResValue is the PaRes value of the redirection
 */
data class Dsp1PaymentRedirectionData(
    var redirectionType: RedirectionType,
    var redirectionPaResValue: String? = null
) {
    /**
     * Outcome of the redirection from the WebView.
     */
    enum class RedirectionType { SUCCESS, ERROR, CANCEL }
}
