package fr.valnodor.aoc2.data.checkout.localparams

/** How the click and collect screen was opened. */
data class LaunchParams(
    val isLaunchedFromCheckout: Boolean,
    val currentSelectedStoreId: String?
)
