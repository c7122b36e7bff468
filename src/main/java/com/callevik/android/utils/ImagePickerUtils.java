/*
 * Shows a bottom-anchored grid dialog listing the given labels and starts a matching picker when
 * one is tapped. The tapped label is compared with the localized gallery, video, audio, camera and
 * document strings, and each match launches an EasyImage call or DocumentPicker on the passed
 * activity. The document choice first asks Dexter for the storage read and write permissions and
 * opens the picker only once both are granted.
 */
package com.callevik.android.utils;

import android.Manifest;
import android.view.Gravity;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.ImageSelectionActivity;
import com.callevik.android.adapters.ImageTextAdapter;
import com.callevik.android.ui.chat.ChatListFragment;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for image utils
 */

public class ImagePickerUtils {
    /**
     * Method to show a picker dialog
     *
     * @param activity The image selection activity
     * @param items    The items to list on the dialog
     */
    public static void showPicker(final ImageSelectionActivity activity, String[] items) {

        // Each string in items is both what the adapter draws and the data object handed back to
        // the click listener, so the branches below match on string equality against the resource
        // labels.
        ImageTextAdapter adapter = new ImageTextAdapter(activity, R.layout.image_text_layout, items);

        // The dialog is attached to the application's current activity, while every picker below
        // is launched on the passed activity, so results come back to that activity.
        DialogPlusBuilder dialog = DialogPlus.newDialog(ApplicationFile.getInstance().getCurrentActivity());
        dialog.setAdapter(adapter);
        dialog.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object data, View itemView, int position) {
                        // The dialog is dismissed first, so it closes for every tap, including a
                        // label that matches no branch.
                        dialog.dismiss();
                        if (data.equals(activity.getString(R.string.gallery))) {

                            // Gallery, video and audio each use a fixed request code, and the
                            // activity must compare its results against these same values.
                            EasyImage.pickMultipleImages(activity, 0);

                        } else if (data.equals(activity.getString(R.string.video))) {

                            EasyImage.pickVideo(activity, 7466);

                        } else if (data.equals(activity.getString(R.string.audio))) {

                            EasyImage.pickAudio(activity, 7467);

                        } else if (data.equals(activity.getString(R.string.camera))) {

                            // The camera request code is read from the static
                            // ChatListFragment.imageRequestCode, so any result handler has to
                            // check that same field.
                            EasyImage.takePicture(activity, ChatListFragment.imageRequestCode, false, null);

                        } else if (data.equals(activity.getString(R.string.document))) {

                            // If either permission is denied, the callback simply does nothing, so
                            // the user gets no picker and no message.
                            Dexter.checkPermissions(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        ArrayList<String> docs = new ArrayList<>();
                                        DocumentPicker.pickDocument(activity);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing the request lets the system permission prompt
                                    // appear again instead of showing a custom rationale.
                                    token.continuePermissionRequest();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                });
        // The dialog is built with its header, footer and gravity set before create() is called;
        // changing any of them after create() is called may not take effect.
        dialog.setContentHolder(new GridHolder(3));
        // GridHolder(3) lays the labels out three per row in a sheet pinned to the bottom edge.
        dialog.setGravity(Gravity.BOTTOM);
        dialog.create().show();
    }

}
