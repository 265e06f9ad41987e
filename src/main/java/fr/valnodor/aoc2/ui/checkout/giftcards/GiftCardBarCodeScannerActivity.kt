/*
 * Scans a gift card code with the ZXing embedded scanner and returns its text to the caller.
 * onCreate inflates the binding, binds the view model and coordinator, styles the viewfinder and
 * pre-sets RESULT_CANCELED. onResume wires the view model in as the continuous decode callback.
 * Each decoded value it publishes makes the observer set RESULT_OK with the text under
 * "giftCardScannerResult" and then finish. The scanner view is paused in onPause and set up again
 * on every resume.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.ViewfinderView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityCustomScannerBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.utils.ImageViewUtils

import org.koin.android.compat.ViewModelCompat

class GiftCardBarCodeScannerActivity : BaseWithToolbarActivity<GiftCardBarCodeScannerActivityViewModelImpl>(),
    Runnable {

    private lateinit var activityCustomScannerBinding: ActivityCustomScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityCustomScannerBinding = ActivityCustomScannerBinding.inflate(layoutInflater)

        setContentView(activityCustomScannerBinding.root)

        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(this,GiftCardBarCodeScannerActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setToolbarTitleKey(R.string.search_scan_product)
        toolbarShowEndIcon(false)
        setViewFinderProperties()
        setObservers()

        // This default result means that leaving the screen without a scan reports a cancellation
        // to the caller.
        setResult(RESULT_CANCELED)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.scannedBarcode.observe(this)
        {
            val returnIntent = Intent()
            returnIntent.putExtra("giftCardScannerResult",it)
            setResult(RESULT_OK, returnIntent)
            viewModel.finishActivity()
        }
    }

    public override fun onResume() {
        super.onResume()
        // Only QR and Code 39 symbols are decoded.
        val formats: Collection<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView.decoderFactory =
            DefaultDecoderFactory(formats)
        // The decoder factory is replaced on every resume, before the intent options are read and
        // continuous decoding starts, and resume then restarts the scanner that onPause stopped.
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).initializeFromIntent(intent)
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).decodeContinuous(viewModel)
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).resume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).pause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys go to the scanner view first, and only keys it does not handle fall through to the
        // default handling.
        return findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }

    override fun run() {
        // Restores the scan instruction text and shows the transparent scanner border, and as a
        // Runnable this can be posted to run later.
        findViewById<TextView>(R.id.zxing_status_view).text =
            resources.getString(R.string.search_scan_product_instruction)
        ImageViewUtils.setImageDrawableResource(
            findViewById<ImageView>(R.id.scanner_border),
            this,
            R.drawable.transparent_scanner_background
        )
    }

    private fun setViewFinderProperties() {
        findViewById<ViewfinderView>(R.id.zxing_viewfinder_view).setMaskColor(
            ContextCompat.getColor(
                this, R.color.scanner_view_finder_background
            )
        )
        findViewById<ViewfinderView>(R.id.zxing_viewfinder_view).setLaserVisibility(false)
    }
}
