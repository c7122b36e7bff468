/*
 * Hands a fixed phone number to PhoneHelper on click, but only after the CALL_PHONE permission has
 * been checked or requested through Dexter. A denial shows a toast instead.
 */
package com.callevik.android.onClicks;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.utils.validation.ValidationUtils;

public class CallPhoneClickListener implements View.OnClickListener {

    Context context;
    String phoneNumber;

    public CallPhoneClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // A tap while another Dexter request is still pending is ignored, so this listener starts
        // no second permission dialog on top of the first.
        if(ValidationUtils.not(Dexter.isRequestOngoing())) {

            Dexter.checkPermission(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {

                    // A fresh PhoneHelper is built on each grant. It receives the same context
                    // twice, once for construction and once for showMessage, together with the
                    // number stored at construction.
                    new PhoneHelper(context).showMessage(context, phoneNumber);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    ToastUtils.showToastFromResource(R.string.phone_permission);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // No rationale is shown, and the request goes straight on to the system
                    // dialog.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

}
