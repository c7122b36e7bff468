/*
 * Starts a camera scan for QR, bar and data matrix codes when the view is clicked, after asking
 * for the camera permission through Dexter. Only when the permission is granted does the click
 * configure a ZXing IntentIntegrator with the app's own capture screen and launch it from the
 * hosting activity. A denial shows a toast instead. The scan result goes back to that activity,
 * not to this listener.
 */
package com.callevik.android.onClicks;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.ActivityBarCodeScanner;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;

public class BarcodeScanFromActivityListener implements View.OnClickListener {

    Context context;

    public BarcodeScanFromActivityListener(Context context, View view, EditText editText) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Like QrCaptureClickListener and CallPhoneClickListener, there is a
        // Dexter.isRequestOngoing() guard before this call.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // The stored context must be a BaseActivity, or this cast throws when the
                // permission is granted. The integrator launches the scanner from that activity.
                IntentIntegrator qrScanIntegrator = new IntentIntegrator((BaseActivity) context);
                qrScanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                qrScanIntegrator.setPrompt(ChatTextFormatter.getStringResource(R.string.scan_qr_bar_or_data_matrix_code));
                // Camera index 0 is the first camera the device lists.
                qrScanIntegrator.setCameraId(0);
                qrScanIntegrator.setBeepEnabled(true);
                // Swaps the library's default capture screen for the app's ActivityBarCodeScanner,
                // so the prompt and formats set above are shown by that screen.
                qrScanIntegrator.setCaptureActivity(ActivityBarCodeScanner.class);
                qrScanIntegrator.initiateScan();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                ToastUtils.showToastFromResource(R.string.camera_permission);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight on to the system permission dialog without showing any custom
                // rationale first.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }
}
