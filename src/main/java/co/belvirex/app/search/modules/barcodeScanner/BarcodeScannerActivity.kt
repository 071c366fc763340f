/*
 * Hosts a camera barcode view that returns one scanned code to the calling screen. Each time the
 * screen resumes it checks the camera permission, asks for it if missing, and otherwise starts the
 * view for a single decode. A granted permission starts the scanner, while a denial closes the
 * screen. A non-blank result is put in the "scannedCode" extra with RESULT_OK before closing with
 * a fade transition, and a blank one restarts decoding.
 */
package co.belvirex.app.search.modules.barcodeScanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.search.databinding.ActivityBarcodeScannerBinding
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

class BarcodeScannerActivity : BaseModalActivity(), BarcodeCallback {

    private lateinit var binding: ActivityBarcodeScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBarcodeScannerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.toolbar.apply {
            setupModalToolbar(this)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the permission prompt or from the background
        // checks the permission again and restarts the camera view.
        requestCameraOrStartScanner()
    }

    override fun onPause() {
        super.onPause()

        // Pausing the view here is what stops the camera while the screen is hidden; startScanner
        // resumes it.
        binding.barcodeView.pause()
    }

    override fun onHomeClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        overridePendingTransition(
            co.belvirex.app.R.anim.fade_in,
            co.belvirex.app.R.anim.fade_out
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 1 is the request code passed in requestCameraOrStartScanner; other codes are left to the
        // superclass.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                startScanner()
            } else {
                onBackPressed()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
        // Intermediate result points are not used
    }

    override fun barcodeResult(result: BarcodeResult?) {
        val scannedCode = result?.text

        // A null or blank text starts another single decode, because decodeSingle stops after
        // delivering one result.
        if (scannedCode.isNullOrBlank()) {
            startScanner()
            return
        }

        val intent = Intent().putExtra("scannedCode", scannedCode)

        // The result has to be set before onBackPressed finishes the activity, or the caller would
        // not receive it.
        setResult(Activity.RESULT_OK, intent)

        onBackPressed()
    }

    private fun requestCameraOrStartScanner() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, (arrayOf(Manifest.permission.CAMERA)), 1
            )

        } else {
            startScanner()
        }
    }

    private fun startScanner() {
        binding.barcodeView.resume()
        // decodeSingle sends only the next decoded barcode to barcodeResult, so each further scan
        // needs a new call.
        binding.barcodeView.decodeSingle(this)
    }
}
