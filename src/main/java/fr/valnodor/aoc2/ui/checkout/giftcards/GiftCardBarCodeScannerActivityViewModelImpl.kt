/*
 * Receives ZXing decode callbacks for the gift card scanner and republishes each decoded text
 * through scannedBarcode, which the activity observes to return the result and close.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl

class GiftCardBarCodeScannerActivityViewModelImpl constructor(application: Application, coordinator: ShopCoordinatorImpl
) : BaseWithToolbarActivityViewModelImpl<ShopCoordinatorImpl>(application, coordinator), BarcodeCallback {

    val scannedBarcode:MutableLiveData<String> = MutableLiveData()

    override fun barcodeResult(result: BarcodeResult) {
        // The value is assigned again on each decode, because decoding is continuous.
        scannedBarcode.value = result.text
    }
}
