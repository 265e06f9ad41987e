/*
 * Runs the continuous barcode scanner screen. A ZXing DecoratedBarcodeView decodes QR and Code 39
 * codes and hands each result to the view model. The view model drives three observed LiveData
 * fields: a status message sets the text, the search result colors the border green or red, and a
 * nonzero timer posts this activity as a Runnable. That Runnable restores the idle look and tells
 * the view model the timer finished. Decoding is configured on every resume and paused on pause.
 */
package fr.valnodor.aoc2.ui.shop.main.scanner

import android.os.Bundle
import android.os.Handler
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

class BarCodeScannerActivity : BaseWithToolbarActivity<BarCodeScannerActivityViewModelImpl>(),
    DecoratedBarcodeView.TorchListener, Runnable {

    private lateinit var activityCustomScannerBinding: ActivityCustomScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityCustomScannerBinding = ActivityCustomScannerBinding.inflate(layoutInflater)
        setContentView(activityCustomScannerBinding.root)

        // The view model must be assigned before bindCoordinator and setObservers, since both use
        // it.
        viewModel = ViewModelCompat.getViewModel(
            this,
            BarCodeScannerActivityViewModelImpl::class.java
        )
        bindCoordinator(viewModel)
        setToolbarTitleKey(R.string.search_scan_product)
        toolbarShowEndIcon(false)
        changeMaskColor()
        changeLaserVisibility(false)
        setObservers()
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.scannerStatusMessage.observe(this) {
            // A value of 0 means no message; getString(0) would throw Resources.NotFoundException.
            if (it != null && it != 0) {
                val statusView: TextView = findViewById(R.id.zxing_status_view)
                statusView.text = getString(it)
            }
        }
        viewModel.scanSearchResult.observe(this) {
            if (it) {
                val borderView: ImageView = findViewById(R.id.scanner_border)
                ImageViewUtils.setImageDrawableResource(borderView, this, R.drawable.green_scanner_background)
            } else {
                val borderView: ImageView = findViewById(R.id.scanner_border)
                ImageViewUtils.setImageDrawableResource(borderView, this, R.drawable.red_scanner_background)
            }
        }
        viewModel.timer.observe(this) {
            // The value is a delay in milliseconds, and 0 schedules nothing; for example, 1500
            // runs the reset 1.5 seconds later.
            if (it != 0) {
                startTimer(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).setTorchListener(this)
        // Only these two formats are decoded; any other barcode type is ignored.
        val formats = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView.decoderFactory =
            DefaultDecoderFactory(formats)
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).initializeFromIntent(intent)
        // The view model is the result callback, and continuous mode keeps scanning after each
        // result instead of stopping at the first one.
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).decodeContinuous(viewModel)
        // This starts the camera preview; it has to come after the decoder and callback are set so
        // that the first frames are decoded with them.
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).resume()
    }

    override fun onPause() {
        super.onPause()
        // The camera is paused before the view model is told, so no result arrives after the view
        // model's onPause.
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).pause()
        viewModel.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first, and the activity only handles keys that the scanner
        // view does not consume.
        return findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }

    override fun onTorchOn() {
    }

    override fun onTorchOff() {
    }

    private fun changeMaskColor() {
        val viewFinderView: ViewfinderView = findViewById(R.id.zxing_viewfinder_view)
        viewFinderView.setMaskColor(ContextCompat.getColor(this, R.color.scanner_view_finder_background))
    }

    private fun changeLaserVisibility(visible: Boolean) {
        val viewFinderView: ViewfinderView = findViewById(R.id.zxing_viewfinder_view)
        viewFinderView.setLaserVisibility(visible)
    }

    private fun startTimer(duration: Int) {
        // The Handler is created on the main thread and posts run after the delay; each nonzero
        // timer value posts a separate callback.
        val handler = Handler()
        handler.postDelayed(this, duration.toLong())
    }

    // Restores the idle scanner state once the result feedback delay has elapsed
    override fun run() {
        findViewById<TextView>(R.id.zxing_status_view).text = resources.getString(R.string.search_scan_product_instruction)
        val borderView: ImageView = findViewById(R.id.scanner_border)
        ImageViewUtils.setImageDrawableResource(borderView, this, R.drawable.transparent_scanner_background)
        viewModel.timerFinished()
    }
}
