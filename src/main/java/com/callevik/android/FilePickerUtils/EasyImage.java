/*
 * Launches image, video and audio pickers and the in-app camera, runs picked or captured images
 * through a UCrop crop screen, and reports the outcome to an ImageResultCallback. Each public pick
 * or capture method first asks Dexter for runtime permissions and only then starts an activity
 * with a request code from this class. The host must pass its onActivityResult arguments to
 * handleActivityResult or handleFragmentResult, which route each result by request code: gallery
 * and camera images go to the crop screen, and its result comes back through the same handler.
 * State shared across that round trip, chiefly the caller's pickerType and the camera output URI,
 * is kept in the default SharedPreferences, so the type handed to the callback is whatever was
 * last saved.
 */
package com.callevik.android.FilePickerUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ImageSelectionActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.validation.ValidationUtils;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {
    /**
     * Keys in the default SharedPreferences; values written under them outlive the activity that
     * started a picker, which is how the picker type and camera URI reach the result handlers.
     */
    private static final String PUBLIC_TEMP_PRFS = "pl.aprilapps.public_temp";
    private static final String FOLDER_NAME_PRFS = "pl.aprilapps.folder_name";
    private static final String PHOTO_URI_PRFS = "pl.aprilapps.easyphotopicker.photo_uri";
    private static final String PHOTO_LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    private static final String PICKER_TYPE_PRFS = "pl.aprilapps.easyphotopicker.type";
    /**
     * Request codes sent with each launched activity and matched in
     * handleActivityResult/handleFragmentResult to decide how a result is processed.
     */
    private static final int TYPE_PICK_IMAGE_FROM_GALLERY = 7464;
    private static final int TYPE_CAPTURE_IMAGE_FROM_CAMERA = 7460;
    private static final int TYPE_PICK_MULTIPLE_IMAGES = 7463;
    private static final int TYPE_PICK_IMAGE_FROM_GALLERY_FOR_FORWARD = 7462;
    private static final int TYPE_PICK_VIDEO = 7466;
    
    /**
     * Opens the system gallery for one image; once the user picks, handleActivityResult sends the
     * URI to the crop screen, and the cropped file reaches onImagePicked.
     */
    public static void pickImage(final Activity activity, int pickerType) {
        // While another Dexter request is active the call is dropped silently: nothing launches
        // and no callback fires.
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // If even one requested permission is denied, only a toast is shown; the callback
                // is not told.
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                } else {
                    Intent intent = createGalleryIntent(activity, pickerType);
                    // The picker type is saved inside createGalleryIntent, so it is stored only
                    // when permissions were granted.
                    activity.startActivityForResult(intent, TYPE_PICK_IMAGE_FROM_GALLERY);
                }
            }

            // Goes straight on to the system permission dialog without showing any rationale of
            // its own.
            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult and is meant
     * for handleFragmentResult rather than handleActivityResult.
     */
    public static void pickImage(final Fragment fragment, int pickerType) {
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                } else {
                    Intent intent = createGalleryIntent(fragment.getActivity(), pickerType);
                    fragment.startActivityForResult(intent, TYPE_PICK_IMAGE_FROM_GALLERY);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * This method saves pickerType before the picker opens, so the type passed to
     * onMultipleImagesPicked is the one given here.
     */
    public static void pickMultipleImages(final Activity activity,int pickerType) {
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                } else {
                    GalleryConfig.Build builder = new GalleryConfig.Build();
                    // The gallery caps the selection at 10 images and shows the hint text when the
                    // user tries for more.
                    builder.limitPickPhoto(10);
                    builder.singlePhoto(false);
                    builder.hintOfPick("Not allowed to pick more than 10 images");
                    builder.filterMimeTypes(new String[]{"image/*"});

                    GalleryConfig galleryConfig = builder.build();
                    savePickerType(activity, pickerType);
                    GalleryActivity.openActivity(activity, TYPE_PICK_MULTIPLE_IMAGES, galleryConfig);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        },  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens a chooser for any video; the picker type is saved before the permission check, so it
     * is overwritten even when the request is dropped or denied.
     */
    public static void pickVideo(final Activity activity, int pickerType) {
        savePickerType(activity, pickerType);
        if(ValidationUtils.not(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.getDeniedPermissionResponses().size() > 0) {
                        ToastUtils.showToastFromResource(R.string.gallery_permission);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The result returns under TYPE_PICK_VIDEO, where handleActivityResult
                        // resolves a file path and enforces the size limit.
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), TYPE_PICK_VIDEO);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(
                        List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Gallery picks go to the crop screen with no error handling here, so a failure in startCrop
     * propagates to the caller of handleActivityResult.
     */
    private static void cropPickedImage(Uri imageUri, Activity activity, ImageResultCallback imageResultCallback) {
            startCrop(imageUri, activity);
    }

    private static void cropPickedImageFragment(Uri imageUri, Fragment fragment, ImageResultCallback imageResultCallback) {
        startCropFragment(imageUri, fragment);
    }

    /**
     * Reads the saved picker type, falling back to the application context when none is given;
     * returns 0 if no type was ever saved.
     */
    private static int getPickerType(Context context) {
        if(ValidationUtils.isNull(context))
            context=ApplicationFile.getInstance().getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PICKER_TYPE_PRFS, 0);
    }

    /**
     * Withdraws the read/write grants that grantUriToActivities gave out for the camera output
     * URI.
     */
    private static void revokeUri(Context context, Uri photoUri) {
        context.revokeUriPermission(photoUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * apply() writes asynchronously but updates the in-memory preferences at once, so a
     * getPickerType call right after sees the new value.
     */
    private static void savePickerType(Context context, int pickerType) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PICKER_TYPE_PRFS, pickerType)
                .apply();
    }

    /**
     * Starting point for the chained setters of ImagePickerBuilder.
     */
    public static ImagePickerBuilder configure(Context context) {
        return new ImagePickerBuilder(context);
    }

    /**
     * Each setter writes straight into the default SharedPreferences and returns this for
     * chaining; there is nothing to build or commit at the end.
     */
    public static class ImagePickerBuilder {
        private Context context;

        private ImagePickerBuilder(Context context) {
            this.context = context;
        }

        /**
         * Stores the flag under PUBLIC_TEMP_PRFS for the whole app, not only for this builder.
         */
        public ImagePickerBuilder setPublicTemp(boolean publicTemp) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(PUBLIC_TEMP_PRFS, publicTemp)
                    .apply();
            return this;
        }

        public ImagePickerBuilder setFolderName(String folderName){
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(FOLDER_NAME_PRFS,folderName)
                    .apply();
            return this;
        }
    }


    /**
     * Builds the intent for the in-app CameraActivity: saves the picker type, creates a
     * FileProvider URI for the output file and grants access to it before adding it as
     * EXTRA_OUTPUT.
     */
    private static Intent createCameraIntent(Context context, int pickerType, boolean enableFlash, MultimediaConfig config) {
        savePickerType(context, pickerType);

        Intent intent = new Intent(context, CameraActivity.class);
        try {
            Uri photoUri = createImageUri(context);
            // Grants go to every package that resolves this intent, so CameraActivity's package
            // can write to the URI.
            grantUriToActivities(context, intent, photoUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("ENABLE_FLASH", enableFlash);
            // The config travels as a JSON string made by the app's ObjectMapper, so
            // CameraActivity has to parse it back.
            if(config != null)
                intent.putExtra("MULTI_MEDIA_CONFIG", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(config));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Creates a temp image file, wraps it in a content URI and remembers both the URI and the file
     * path so later handlers can revoke and clear them.
     */
    private static Uri createImageUri(Context context) throws IOException {
        File imageFile = TempImageFiles.createImageFile(context);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
        // exactly this authority is declared for a path covering the file.
        String authority = context.getApplicationContext().getPackageName() + ".easyphotopicker.fileprovider";
        Uri photoUri = FileProvider.getUriForFile(context, authority, imageFile);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PHOTO_URI_PRFS, photoUri.toString());
        editor.putString(PHOTO_LAST_PHOTO, imageFile.toString());
        editor.apply();
        return photoUri;
    }

    /**
     * Plain ACTION_PICK over external image media; the picker type is stored first so it is in
     * place when the result returns.
     */
    private static Intent createGalleryIntent(Context context, int pickerType) {
        savePickerType(context, pickerType);
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * Camera results go to the crop screen; an exception while starting it is reported as
     * onImageError with source CAMERA.
     */
    private static void cropCapturedImage(Uri imageUri, Activity activity, ImageResultCallback imageResultCallback) {
        try {
                startCrop(imageUri, activity);
        } catch (Exception e) {
            e.printStackTrace();
            imageResultCallback.onImageError(e, ImageSource.CAMERA, getPickerType(activity));
        }
    }

    private static void cropCapturedImageFragment(Uri imageUri, Fragment fragment, ImageResultCallback imageResultCallback) {
        try {
            startCropFragment(imageUri, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            imageResultCallback.onImageError(e, ImageSource.CAMERA,  getPickerType(fragment.getActivity()));
        }
    }

    /**
     * Hands the image back uncropped: revokes any stored camera URI grant, resolves the content
     * URI to a file path, clears the stored photo keys and calls onImagePicked.
     */
    private static void handleGalleryUri(Uri imageUri, Activity activity, ImageResultCallback imageResultCallback) {
        try {
            String photoUriString = PreferenceManager.getDefaultSharedPreferences(activity).getString(PHOTO_URI_PRFS, null);
            // Revocation only happens when a camera URI was stored earlier by createImageUri.
            if (!TextUtils.isEmpty(photoUriString)) {
                Uri photoUri = Uri.parse(photoUriString);
                revokeUri(activity, photoUri);
            }
            String path=MediaFileUtils.getPath(activity, imageUri);
            // If MediaFileUtils.getPath returns null, new File(null) throws NullPointerException,
            // which the catch below reports through onImageError.
            File f = new File(path);
            // Clearing both keys stops a later call from revoking a grant for an older photo
            // again.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .remove(PHOTO_LAST_PHOTO)
                    .remove(PHOTO_URI_PRFS)
                    .apply();
            imageResultCallback.onImagePicked(f, ImageSource.GALLERY, getPickerType(activity));
        } catch (Exception e) {
            e.printStackTrace();
            imageResultCallback.onImageError(e, ImageSource.CAMERA, getPickerType(activity));
        }
    }

    /**
     * Same steps as handleGalleryUri, using the fragment's host activity for preferences, path
     * resolution and revocation.
     */
    private static void handleGalleryUriFragment(Uri imageUri, Fragment fragment, ImageResultCallback imageResultCallback) {
        try {
            String photoUriString = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getString(PHOTO_URI_PRFS, null);
            if (!TextUtils.isEmpty(photoUriString)) {
                Uri photoUri = Uri.parse(photoUriString);
                revokeUri(fragment.getActivity(), photoUri);
            }
            String path=MediaFileUtils.getPath(fragment.getActivity(), imageUri);
            File f = new File(path);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .remove(PHOTO_LAST_PHOTO)
                    .remove(PHOTO_URI_PRFS)
                    .apply();
            imageResultCallback.onImagePicked(f, ImageSource.GALLERY, getPickerType(fragment.getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            imageResultCallback.onImageError(e, ImageSource.CAMERA, getPickerType(fragment.getActivity()));
        }
    }

    /**
     * Opens CameraActivity after camera and storage permissions are granted; its RESULT_OK result
     * comes back as TYPE_CAPTURE_IMAGE_FROM_CAMERA and is sent on to the crop screen.
     */
    public static void takePicture(final Activity activity, int pickerType, boolean enableFlash, MultimediaConfig config) {
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    Intent intent = createCameraIntent(activity, pickerType,enableFlash,config);
                    activity.startActivityForResult(intent, TYPE_CAPTURE_IMAGE_FROM_CAMERA);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Fragment variant; the intent is built with the host activity but launched from the fragment,
     * so the result is meant for handleFragmentResult.
     */
    public static void takePicture(final Fragment fragment, int pickerType, boolean enableFlash, MultimediaConfig config) {
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    Intent intent = createCameraIntent(fragment.getActivity(), pickerType,enableFlash,config);
                    fragment.startActivityForResult(intent, TYPE_CAPTURE_IMAGE_FROM_CAMERA);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Gives read/write access to photoUri to each package whose activity can handle the intent.
     */
    private static void grantUriToActivities(Context context, Intent intent, Uri photoUri) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Dispatches an activity result by request code; every success path ends in one callback
     * method, except an oversized video, which only shows a toast, and a crop result with null
     * data, which returns without any callback.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, ImageResultCallback imageResultCallback) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_PICK_IMAGE_FROM_GALLERY) {
                Uri imageUri = data.getData();
                cropPickedImage(imageUri, activity, imageResultCallback);
            } else if (requestCode == TYPE_CAPTURE_IMAGE_FROM_CAMERA) {
                // CameraActivity is expected to return the captured image URI as the "URI_URI"
                // extra; a missing extras bundle throws NullPointerException here.
                Uri imageUri = (Uri) data.getExtras().get("URI_URI");
                cropCapturedImage(imageUri, activity, imageResultCallback);
            } else if (requestCode == 7469) {
                Uri imageUri = (Uri) data.getExtras().get("URI_URI");
                handleGalleryUri(imageUri, activity, imageResultCallback);
            }else if(requestCode==TYPE_PICK_MULTIPLE_IMAGES){
                // The gallery returns chosen file paths as a serializable ArrayList under
                // "PHOTOS", passed unchanged to onMultipleImagesPicked.
                ArrayList<String>  imagesArray=((ArrayList<String> )data.getSerializableExtra("PHOTOS"));
                imageResultCallback.onMultipleImagesPicked(imagesArray,getPickerType(activity));
            }else if (requestCode==TYPE_PICK_IMAGE_FROM_GALLERY_FOR_FORWARD){
                ArrayList<String>  imagesArray=((ArrayList<String> )data.getSerializableExtra("PHOTOS"));
                // The single-photo gallery still returns a list, so only its first path is used.
                imageResultCallback.onImagePicked(new File(imagesArray.get(0)), ImageSource.GALLERY, getPickerType(activity));
            }else if (requestCode==UCrop.REQUEST_CROP){
                if(data==null)
                    return;
                final Uri resultUri = UCrop.getOutput(data);
                // The cropped file is compressed again before it is handed to the callback, and
                // the source is reported as GALLERY even for camera photos.
                File file=MediaFileUtils.compressImage(new File(resultUri.getPath()));
                imageResultCallback.onImagePicked(file, ImageSource.GALLERY, getPickerType(activity));
            }else if(requestCode == TYPE_PICK_VIDEO){
                String videoPath = MediaFileUtils.getPath(activity, data.getData());
                if (videoPath == null) {
                    imageResultCallback.onImageError(new IOException("Video path could not be resolved"), ImageSource.GALLERY, getPickerType(activity));
                    return;
                }
                File file = new File(videoPath);
                // Files longer than this byte limit only show a toast; the callback is not called.
                if(file.length() > 136314880L) {
                    ToastUtils.showToastFromResource(R.string.video_size_too_large);
                    return;
                }
                imageResultCallback.onImagePicked(file, ImageSource.GALLERY, getPickerType(activity));
            }
        } else {

            // Maps any non-OK result to onCanceled; for example, backing out of the in-app camera
            // (TYPE_CAPTURE_IMAGE_FROM_CAMERA) with no data falls to the last branch and reports
            // CAMERA.
            if (requestCode == TYPE_PICK_MULTIPLE_IMAGES) {
                imageResultCallback.onCanceled(ImageSource.DOCUMENTS, getPickerType(activity));
            } else if (requestCode == 7458) {
                imageResultCallback.onCanceled(ImageSource.GALLERY, getPickerType(activity));
            } else if (requestCode == 7459) {
                imageResultCallback.onCanceled(ImageSource.CAMERA, getPickerType(activity));
            } else {
                // Codes without their own branch report CAMERA when there is no data URI and
                // DOCUMENTS when there is one.
                if (data == null || data.getData() == null) {
                    imageResultCallback.onCanceled(ImageSource.CAMERA, getPickerType(activity));
                } else {
                    imageResultCallback.onCanceled(ImageSource.DOCUMENTS, getPickerType(activity));
                }
            }

        }
    }
    /**
     * Fragment counterpart of handleActivityResult covering only gallery, camera, "URI_URI" and
     * crop results; a result that is not RESULT_OK produces no callback.
     */
    public static void handleFragmentResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageResultCallback imageResultCallback) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_PICK_IMAGE_FROM_GALLERY) {
                Uri imageUri = data.getData();
                cropPickedImageFragment(imageUri, fragment, imageResultCallback);
            } else if (requestCode == TYPE_CAPTURE_IMAGE_FROM_CAMERA) {
                Uri imageUri = (Uri) data.getExtras().get("URI_URI");
                cropCapturedImageFragment(imageUri, fragment, imageResultCallback);
            }
            else if (requestCode == 7469) {
                Uri imageUri = (Uri) data.getExtras().get("URI_URI");
                handleGalleryUriFragment(imageUri, fragment, imageResultCallback);
            }
            else if (requestCode==UCrop.REQUEST_CROP){
                if(data==null)
                    return;
                final Uri resultUri = UCrop.getOutput(data);
                // Unlike the activity path, the cropped file is passed on without compressImage.
                imageResultCallback.onImagePicked(new File(resultUri.getPath()),ImageSource.GALLERY,getPickerType(fragment.getActivity()));
            }
        }
        else if(requestCode == UCrop.RESULT_ERROR)
        {
            Logger.wtf("");
        }
    }

    /**
     * Replaces the crop options with the defaults but turns free-style cropping off, so a fixed
     * aspect ratio set on the crop stays fixed.
     */
    public static void applyCropOptions(UCrop uCrop) {
        UCrop.Options options=defaultCropOptions();
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options);
    }
    /**
     * JPEG output at quality 80, free-style cropping on, and toolbar and frame colors taken from
     * app resources.
     */
    public static UCrop.Options defaultCropOptions()
    {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(80);
        // API 23 and up use the app's status bar color; older versions fall back to a
        // semi-transparent dark color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            options.setStatusBarColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.statusBarColor));
        } else {
            options.setStatusBarColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.transparent_dark));
        }
        options.setActiveWidgetColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarTextColor));
        options.setToolbarWidgetColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarTextColor));
        options.setCropFrameColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
        options.setToolbarColor(androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setFreeStyleCropEnabled(true);
        return options;
    }
    /**
     * Crops into a new temp JPEG made from the source URI; the result comes back to the activity
     * under UCrop.REQUEST_CROP.
     */
    public static void startCrop(Uri imageUri, Activity activity)
    {
        File file=MediaFileUtils.createTempJpeg(imageUri);
        UCrop uCrop=createCrop(imageUri, Uri.fromFile(file));
        uCrop.start(activity);
    }
    /**
     * Does nothing when the fragment is not attached, so no crop starts and no callback follows.
     */
    public static void startCropFragment(Uri imageUri, Fragment fragment)
    {

        if(ValidationUtils.isNotNull(fragment.getActivity())){
            File file=MediaFileUtils.createTempJpeg(imageUri);
            UCrop uCrop=createCrop(imageUri, Uri.fromFile(file));
            uCrop.start(fragment.getActivity(),fragment);
        }
    }

    /**
     * Same crop as startCrop but with request code 4000, so its result does not reach the
     * REQUEST_CROP branch of handleActivityResult.
     */
    public static void startCropForResult(Uri imageUri, Activity activity) {
        createCrop(imageUri, Uri.fromFile(MediaFileUtils.createTempJpeg(imageUri)))
                .start(activity,4000);
    }

    /**
     * Picks the aspect ratio from the session's crop shape; any value other than the two named
     * ones leaves the default free-style crop.
     */
    public static UCrop createCrop(Uri resouce, Uri destination) {
        UCrop crop = UCrop.of(resouce, destination)
                .withOptions(defaultCropOptions());
        // "SQUARE" gives 1:1 and "BANNER" gives 16:9, and each then disables free-style cropping
        // through applyCropOptions.
        if(ApplicationFile.getInstance().getSessionManager().getCropShape().equals("SQUARE"))
        {
            crop.withAspectRatio(1,1);
            applyCropOptions(crop);
        }
        else  if(ApplicationFile.getInstance().getSessionManager().getCropShape().equals("BANNER")) {
            crop.withAspectRatio(16, 9);
            applyCropOptions(crop);
        }
        return crop;
    }

    /**
     * Source tag given to the callback; result paths choose it themselves, so it does not always
     * match the picker that was opened.
     */
    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    /**
     * Callback for picker outcomes; type is the picker type read from preferences when the result
     * is handled.
     */
    public interface ImageResultCallback {
        void onImagePicked(File imageFile, ImageSource source, int type);
        void onMultipleImagesPicked(ArrayList<String> imageFiles, int type);
        void onImageError(Exception exptn, ImageSource source, int type);
        void onCanceled(ImageSource source, int type);
    }

    /**
     * Wraps each non-empty path in a MediaAnswer, keeps those with a local URI, and opens
     * ImageSelectionActivity with them as JSON plus group and member data.
     */
    public static void startImageSelectionForGroup(BaseActivity baseActivity, ModelGroup groupId, ArrayList imagesPath, String media, ArrayList<ModelGroupMember> selectedMembers, String fileType) {

        ArrayList<MediaAnswer> selectImages = new ArrayList<>();
        for (Object imagePath : imagesPath) {
            // Empty path strings are skipped before a MediaAnswer is created.
            if(ValidationUtils.isNotEmpty(imagePath.toString())) {
                File f = new File(imagePath.toString());
                MediaAnswer mediaAnswer = new MediaAnswer(imagePath.toString());
                // Paths whose MediaAnswer has no local URI are dropped and count as unsupported.
                if (ValidationUtils.isNotNull(mediaAnswer.getLocalUri()))
                    selectImages.add(mediaAnswer);
            }
        }

        // If nothing is left, only a toast appears and no activity starts.
        if (selectImages.size() == 0) {
            ToastUtils.showLongToast(baseActivity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(baseActivity, ImageSelectionActivity.class);
        try {
            // Recipient IDs are added only when the caller is the chat screen and its chat list
            // fragment exists.
            if(baseActivity instanceof ActivityChatScreen){
                ChatListFragment chatListFragment = ((ActivityChatScreen)baseActivity).getChatListFragment();
                if(ValidationUtils.isNotNull(chatListFragment))
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatListFragment.getSelectedRecipientIds()));
            }
            intent.putExtra("actionType",fileType);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(selectImages));
            intent.putExtra("finalSelectedMembers", selectedMembers);
            if (groupId!=null)
                intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupId));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Request code 0 is not among the codes handled in this class.
        baseActivity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the gallery in single-photo mode; the result is handled by the
     * TYPE_PICK_IMAGE_FROM_GALLERY_FOR_FORWARD branch and returned uncropped.
     */
    public static void pickSingleImage(final Activity activity) {
        if(Dexter.isRequestOngoing())
        {
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                } else {
                    GalleryConfig.Build builder = new GalleryConfig.Build();
                    builder.singlePhoto(true);
                    builder.filterMimeTypes(new String[]{"image/*"});
                    GalleryConfig galleryConfig = builder.build();
                    // No picker type is saved here, so the callback gets whatever type was stored
                    // last, or 0.
                    GalleryActivity.openActivity(activity, TYPE_PICK_IMAGE_FROM_GALLERY_FOR_FORWARD, galleryConfig);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        },  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Contact version of startImageSelectionForGroup; a null path list leaves nothing selected, so
     * only the unsupported-format toast is shown.
     */
    public static void startImageSelectionForContact(BaseActivity baseActivity, ModelContact contact, ArrayList imagesPath, String media, String fileType) {
        ArrayList<MediaAnswer> selectImages = new ArrayList<>();
        if(ValidationUtils.isNotNull(imagesPath)) {
            for (Object imagePath : imagesPath) {
                File f = new File(imagePath.toString());
                MediaAnswer mediaAnswer = new MediaAnswer(imagePath.toString());
                if(ValidationUtils.isNotNull(mediaAnswer.getLocalUri()))
                    selectImages.add(mediaAnswer);
            }
        }

        if(selectImages.size() == 0)
        {
            ToastUtils.showLongToast(baseActivity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(baseActivity, ImageSelectionActivity.class);
        try {
            if(baseActivity instanceof ActivityChatScreen){
                ChatListFragment chatListFragment = ((ActivityChatScreen)baseActivity).getChatListFragment();
                if(ValidationUtils.isNotNull(chatListFragment))
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatListFragment.getSelectedRecipientIds()));
            }
            intent.putExtra("actionType",fileType);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(selectImages));
            intent.putExtra("bundleModelContact",ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        baseActivity.startActivityForResult(intent, 0);
    }

    /**
     * Forward version: images are sent as JSON, while the chosen groups and contacts are added as
     * Serializable lists only when non-empty.
     */
    public static void startImageSelectionForForward(BaseActivity baseActivity, List<ModelGroup> selectedGroupsList, List<ModelContact> selectedContactsList, ArrayList imagesPath, String media, ArrayList<SelectedMember> selectedMembers, String fileType) {


        ArrayList<MediaAnswer> selectImages = new ArrayList<>();
        // A null or empty path list skips the loop and ends in the unsupported-format toast.
        if(ValidationUtils.isNotEmptyList(imagesPath)) {
            for (Object imagePath : imagesPath) {
                MediaAnswer mediaAnswer = new MediaAnswer(imagePath.toString());
                if(ValidationUtils.isNotNull(mediaAnswer.getLocalUri()))
                    selectImages.add(mediaAnswer);
            }
        }

        if(selectImages.size() == 0)
        {
            ToastUtils.showLongToast(baseActivity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(baseActivity, ImageSelectionActivity.class);
        try {
            if(baseActivity instanceof ActivityChatScreen){
                ChatListFragment chatListFragment = ((ActivityChatScreen)baseActivity).getChatListFragment();
                if(ValidationUtils.isNotNull(chatListFragment))
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatListFragment.getSelectedRecipientIds()));
            }
            intent.putExtra("actionType",fileType);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(selectImages));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // Set even when JSON serialization failed above.
        intent.putExtra("isForward", true);

        // Selected members are attached only together with groups; with no groups they are not
        // sent.
        if (selectedGroupsList.size() > 0) {
            intent.putExtra("finalSelectedMembers", selectedMembers);
            intent.putExtra("groupId", (Serializable) selectedGroupsList);
        }
        if(selectedContactsList.size() > 0)
            intent.putExtra("bundleModelContact", (Serializable) selectedContactsList);
        baseActivity.startActivityForResult(intent, 0);

    }


    /**
     * Saves the picker type, then opens a chooser for any audio file once storage permissions are
     * granted.
     */
    public static void pickAudio(final Activity activity, int pickerType) {
        EasyImage.savePickerType(activity, pickerType);
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The result arrives under request code 1, which the host has to handle
                    // itself.
                    activity.startActivityForResult(Intent.createChooser(intent,"Select Audio"), 1);
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(
                    List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}
