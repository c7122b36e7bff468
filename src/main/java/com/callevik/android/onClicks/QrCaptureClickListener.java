/*
 * Opens the app's barcode capture screen for QR, bar and data matrix codes once Dexter confirms
 * the camera permission, and shows a toast on denial. Unlike the setup in
 * BarcodeScanFromActivityListener, no camera index or beep setting is given, so the integrator's
 * defaults apply.
 */
package com.callevik.android.onClicks;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.ActivityBarCodeScanner;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;

public class QrCaptureClickListener implements View.OnClickListener {

    Context context;


    public QrCaptureClickListener(Context context, View view) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Returns early while another Dexter request is pending, so repeated taps start no second
        // permission flow.
        if (Dexter.isRequestOngoing()) { return; }

        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // The context must be an Activity, or this cast throws. The scanner is started
                // from that activity, and the result is delivered back to it.
                IntentIntegrator qrScanIntegrator = new IntentIntegrator((Activity) context);
                qrScanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                qrScanIntegrator.setPrompt(ChatTextFormatter.getStringResource(R.string.scan_qr_bar_or_data_matrix_code));
                qrScanIntegrator.setCaptureActivity(ActivityBarCodeScanner.class);
                qrScanIntegrator.initiateScan();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                ToastUtils.showToastFromResource(R.string.camera_permission);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight on to the system dialog without a custom rationale.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }
}
