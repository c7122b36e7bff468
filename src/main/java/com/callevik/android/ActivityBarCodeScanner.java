package com.callevik.android;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen that IntentIntegrator starts to read a QR, bar or data matrix code (joining a
 * group by tag, barcode form fields). The capture itself, decoding and the result intent come
 * from the scanner library's CaptureActivity; the result is read with
 * IntentIntegrator.parseActivityResult by the screen that started the scan.
 */
public class ActivityBarCodeScanner extends CaptureActivity {
}
