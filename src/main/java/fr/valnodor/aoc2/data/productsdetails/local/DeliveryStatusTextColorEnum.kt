/*
 * Maps each stock status to a platform colour resource. The when covers every StockStatus without
 * an else, so a new status will not compile until it gets a colour here.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import androidx.annotation.ColorRes

/** Colour of the availability dot for a stock status. */
enum class DeliveryStatusTextColorEnum(@ColorRes val colorId: Int) {
    AVAILABLE(android.R.color.holo_green_dark),
    ELSEWHERE(android.R.color.holo_orange_dark),
    UNAVAILABLE(android.R.color.holo_red_dark);

    companion object {
        @JvmStatic
        fun fromStockStatus(stockStatus: StockStatus): DeliveryStatusTextColorEnum = when (stockStatus) {
            StockStatus.IN_STOCK -> AVAILABLE
            // A store still to be chosen shows orange, like stock held in other stores.
            StockStatus.ON_OTHERS_STOCK, StockStatus.SHOULD_DEFINE_STORE -> ELSEWHERE
            StockStatus.OUT_OF_STOCK -> UNAVAILABLE
        }
    }
}
