/*
 * Wraps a context to show short toasts and to place a phone call once Dexter reports the
 * CALL_PHONE permission granted.
 */
package com.callevik.android.types;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;

public class MessageDisplay {
    Context context;
    public MessageDisplay(Context c)
    {
        this.context=c;
    }

    /** Shows the message as a short toast. */
    public void show(String message) {
        // Goes through the application's current context, not the stored one, and is dropped when
        // none is set.
        ToastUtils.showShortToast(message);
    }



    public void callPhone(final String phone)
    {
// On grant, ACTION_CALL dials the number directly through the stored context; on denial a
// string-resource toast is shown; when a rationale is due the request simply continues without
// showing one.
Dexter.checkPermission(new PermissionListener() {
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Intent i=new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:"+phone));
        context.startActivity(i);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        ToastUtils.showToastFromResource(R.string.phone_permission);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        token.continuePermissionRequest();
    }
},Manifest.permission.CALL_PHONE);
    }

}
