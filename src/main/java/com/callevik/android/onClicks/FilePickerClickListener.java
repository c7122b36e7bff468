/*
 * Lets the user pick an image from the camera or the gallery through EasyImage, hosted by either
 * an Activity or a Fragment. Each constructor writes the source string into the session manager as
 * soon as the listener is built, not on click. On click the listener opens the camera or the
 * gallery directly when a camera-only or gallery-only flag is set. Otherwise it shows a two-button
 * dialog whose buttons are PickerOptionListener instances tagged CAMERA and GALLERY, and those
 * read the outer pickerType, allowMultiple and multimediaConfig.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.types.BrushSettings;

public class FilePickerClickListener implements View.OnClickListener {

    int pickerType;
    Activity activity;
    Fragment fragment;
    boolean galleryOnly;
    boolean allowMultiple;
    MultimediaConfig multimediaConfig;
    boolean cameraOnly;

    /**
     * With a fragment host the flags stay false and the config stays null, so a click always shows
     * the chooser dialog.
     */
    public FilePickerClickListener(Fragment fragment, int pickerType, String source) {
        this.fragment = fragment;
        this.pickerType = pickerType;
        ApplicationFile.getInstance().getSessionManager().setImagePickerSource(source);
    }

    /**
     * The context must be an Activity, or this cast throws.
     */
    public FilePickerClickListener(Context context, int pickerType, String source) {
        this.activity = (Activity) context;
        this.pickerType = pickerType;
        ApplicationFile.getInstance().getSessionManager().setImagePickerSource(source);
    }

    public FilePickerClickListener(Activity activity, boolean cameraOnly, int pickerType, String source) {
        this(activity, pickerType, source);
        this.galleryOnly = galleryOnly;
        this.cameraOnly = cameraOnly;
    }

    /**
     * allowMultiple and multimediaConfig only reach the camera path, since openGallery passes just
     * the host and the picker type.
     */
    public FilePickerClickListener(Activity activity, boolean cameraOnly, boolean allowMultiple, boolean galleryOnly,
                                   int pickerType, String source, MultimediaConfig multimediaConfig){
        this(activity, pickerType, source);
        this.galleryOnly = galleryOnly;
        this.allowMultiple = allowMultiple;
        this.multimediaConfig = multimediaConfig;
        this.cameraOnly = cameraOnly;
    }

    /**
     * An inner, non-static class, so it can use the enclosing listener's pickerType, allowMultiple
     * and multimediaConfig. Only one of activity or fragment is set, depending on which
     * constructor was used.
     */
    class PickerOptionListener implements DialogInterface.OnClickListener {
        Activity activity;
        Fragment fragment;

        public PickerOptionListener(Activity activity) {
            this.activity = activity;
        }

        public PickerOptionListener(Fragment fragment) {
            this.fragment = fragment;
        }

        public String source = "";

        /**
         * Uses the activity overload when an activity was given, otherwise the fragment overload.
         */
        public void openCamera() {
            if (activity != null) {
                if (pickerType == BrushSettings.requestCodeFirst || pickerType == BrushSettings.requestCodeSecond || pickerType == BrushSettings.requestCodeThird) {
                    EasyImage.takePicture(activity, pickerType, allowMultiple, multimediaConfig);
                } else {
                    EasyImage.takePicture(activity, pickerType, allowMultiple, multimediaConfig);
                }
            } else {
                EasyImage.takePicture(fragment, pickerType, allowMultiple, multimediaConfig);
            }
        }

        public void openGallery() {
            if (activity != null) {
                if (pickerType == BrushSettings.requestCodeFirst || pickerType == BrushSettings.requestCodeSecond || pickerType == BrushSettings.requestCodeThird) {
                    EasyImage.pickImage(activity, pickerType);
                } else {
                    EasyImage.pickImage(activity, pickerType);
                }
            } else {
                EasyImage.pickImage(fragment, pickerType);
            }
        }

        public PickerOptionListener setSource(String source) {
            this.source = source;
            return this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (source.equals("CAMERA")) {
                openCamera();
            } else if (source.equals("GALLERY")) {
                openGallery();
            }
        }
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder;
        PickerOptionListener galleryOption;
        PickerOptionListener cameraOption;

        // When a fragment is set, the dialog is built on the fragment's activity; otherwise the
        // activity field is used.
        if (fragment != null) {
            builder = new AlertDialog.Builder(fragment.getActivity());
            cameraOption = new PickerOptionListener(fragment);

            galleryOption = new PickerOptionListener(fragment);
        } else {
            builder = new AlertDialog.Builder(activity);
            cameraOption = new PickerOptionListener(activity);

            galleryOption = new PickerOptionListener(activity);
        }

        // Camera-only wins if both flags are set. The gallery path can reuse cameraOption because
        // the direct open methods ignore the source tag.
        if(cameraOnly){
            cameraOption.openCamera();
        }else if(galleryOnly){
            cameraOption.openGallery();
        }else{
            // The positive button opens the camera and the negative button opens the gallery. Each
            // option listener is tagged before it is attached.
            builder.setMessage(R.string.select_image_from);
            cameraOption.setSource("CAMERA");
            builder.setPositiveButton(R.string.camera, cameraOption);
            galleryOption.setSource("GALLERY");
            builder.setNegativeButton(R.string.gallery, galleryOption);
            builder.create().show();
        }
    }


}
