/*
 * Shows a bottom sheet with an address and a share button for a picked location. Sharing builds a
 * map of coordinates, address and caption, returns it as the host activity's OK result and
 * finishes that activity. Back instead restores the activity's saved location and toolbar and
 * closes only the sheet. The context passed in must be a LocationAttachmentActivity, since it is
 * cast to one for the toolbar and Back handling.
 */
package com.callevik.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint("ValidFragment")
public class LocationShareSheet extends BottomSheetDialogFragment{
    ImageView shareButton;
    String address, caption;
    Double latitude, longitude;
    EditText captionInput;
    TextView addressText;
    Context context;

    @SuppressLint("ValidFragment")
    public LocationShareSheet(String address, Double latitude, Double longitude, Context context) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    /**
     * Coordinates are stored longitude first under lonlat: longitude 10.5 and latitude 59.9 give
     * lonlat=[10.5, 59.9]. Insertion order is kept, so the keys appear as lonlat, address,
     * caption.
     */
    public LinkedHashMap<String, Object> buildLocationMap(Double longitude, Double latitude, String addr, String caption) {

        ArrayList<Double> coordinates = new ArrayList<>();
        coordinates.add(longitude);
        coordinates.add(latitude);

        LinkedHashMap<String, Object> locationMap = new LinkedHashMap<>();
        locationMap.put("lonlat", coordinates);
        locationMap.put("address", addr);
        locationMap.put("caption", caption);

        return locationMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.bottom_sheet_dialog, container, true );
        shareButton = v.findViewById(R.id.shareLocation);
        captionInput = v.findViewById(R.id.enterCaption);
        addressText = v.findViewById(R.id.locationAddress);


       ((LocationAttachmentActivity)context).toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("", "");
            }
        });

        // Touches outside the sheet do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back restores the activity's saved location and toolbar before dismissing. Returning false lets the
                // event continue to propagate.
                if (keyCode ==  KeyEvent.KEYCODE_BACK) {
                    ((LocationAttachmentActivity) context).restoreSavedLocation();
                    ((LocationAttachmentActivity) context).toolbar.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
                return false;
            }
        });

        addressText.setText(address);
        // The caption field is hidden, so the caption sent is whatever text it holds at share
        // time.
        captionInput.setVisibility(View.GONE);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation(view);
            }
        });

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(",","");
    }

    /**
     * The map goes into the result under the key HashMap; a LinkedHashMap is Serializable, so
     * putSerializable accepts it. requireActivity throws IllegalStateException if the sheet is no
     * longer attached.
     */
    public void sendLocation(View view) {
        caption = captionInput.getText().toString();
        LinkedHashMap<String, Object> locationData = buildLocationMap(longitude, latitude, address, caption);
        Intent returnIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("HashMap", locationData);
        returnIntent.putExtras(extras);
        requireActivity().setResult(Activity.RESULT_OK, returnIntent);
        // Finishing the activity delivers the result to whoever started it for a result, and the
        // sheet closes along with it.
        requireActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the dim flag keeps the activity behind the sheet at full brightness.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
