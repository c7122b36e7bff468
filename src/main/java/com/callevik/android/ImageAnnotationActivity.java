/*
 * Lets the user draw on an image, crop it and save the result, then returns the saved file's URI
 * to the caller. onCreate loads the path passed in the IMAGE_TO_BE_ANNOTATED extra into a
 * PhotoEditorView and builds the PhotoEditor that the toolbar buttons and brush listener methods
 * drive. imagePath and imageUri track the current image and are rewritten after saves and crops,
 * so later crops and the final result follow the latest file. Saving writes a timestamped JPEG and
 * then either starts a crop or finishes with the URI in the final_annotated_image extra.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.png.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.BrushSettingsFragment;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.listeners.BrushListener;
import com.callevik.android.utils.AppUtils;
import com.yalantis.ucrop.UCrop;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;

import java.io.File;
import java.io.IOException;

public class ImageAnnotationActivity extends BaseActivity implements BrushListener {

    /**
     * Plain file path of the current image; cropping with no pending edits wraps it with
     * Uri.fromFile, and it is replaced by the crop output path or the saved path.
     */
    private String imagePath;
    private Uri imageUri;
    private PhotoEditorView photoEditorView;
    private ImageView cropButton;
    private ImageView brushButton;
    private ImageView eraserButton;
    private ImageView redoButton;
    private ImageView undoButton;
    private ImageView saveButton;

    /**
     * Built only in initializeImageAnnotator; drawing, undo, redo, save and brush setting calls
     * all go through it.
     */
    private PhotoEditor photoEditor;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_annotation);
        initializeImageAnnotator();
        cropButton = findViewById(R.id.imgCrop);
        brushButton = findViewById(R.id.imgBrush);
        eraserButton = findViewById(R.id.imgEraser);
        redoButton = findViewById(R.id.imgRedo);
        undoButton = findViewById(R.id.imgUndo);
        saveButton = findViewById(R.id.imgSave);
        backButton = findViewById(R.id.imgBack);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawing mode is switched on before the settings dialog, so the user can draw
                // with the current brush even if the dialog is not shown.
                photoEditor.setBrushDrawingMode(true);
                BrushSettingsFragment brushSettingsFragment = new BrushSettingsFragment();
                // The fragment was just created, so isValid is expected to pass; the dialog is
                // then shown only when isAdded() is false.
                if (!AppUtils.ObjectUtils.isNotNull(brushSettingsFragment) || !brushSettingsFragment.isAdded()) {
                    // Registering the activity as listener routes color, opacity and size choices
                    // from the dialog to the brush listener methods at the end of this class.
                    brushSettingsFragment.setBrushListener(ImageAnnotationActivity.this);
                    brushSettingsFragment.show(getSupportFragmentManager(), brushSettingsFragment.getTag());
                }
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.brushEraser();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so it asks about saving instead of closing
                // directly.
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnnotatedImage(false /* As this not for crop */);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.redo();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.undo();
            }
        });
    }

    private void cropImage() {

        // When photoEditor.isCacheEmpty() is true, the file at imagePath is cropped as it is; otherwise the
        // edits are saved to a new file first, and cropping starts from that file's success
        // callback.
        if (photoEditor.isCacheEmpty()) {
            EasyImage.startCropForResult(Uri.fromFile(new File(imagePath)), this);
        } else {
            saveAnnotatedImage(true);
        }
    }

    private void initializeImageAnnotator() {
        photoEditorView = findViewById(R.id.photoEditorView);
        imagePath = getIntent().getStringExtra("IMAGE_TO_BE_ANNOTATED");
        // The extra is parsed for display, while the unparsed string stays in imagePath for
        // building a file URI when cropping.
        imageUri = Uri.parse(imagePath);
        // The source image and the editor are set up only when parsing yields a URI.
        if (AppUtils.ObjectUtils.isNotNull(imageUri)) {
            photoEditorView.getSource().setImageURI(imageUri);
            photoEditor = new PhotoEditor.Builder(this, photoEditorView)
                    .setPinchTextScalable(true)
                    .build();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // Only results with request code 4000 are handled; their intent is read with
            // UCrop.getOutput, and a null output leaves the previous image shown and shows a
            // toast.
            if (requestCode == 4000) {
                imageUri = UCrop.getOutput(intent);
                if (AppUtils.ObjectUtils.isNotNull(imageUri)) {
                    // Keeping the cropped file's path means a later crop with no new edits starts
                    // from the cropped image rather than the original.
                    imagePath = imageUri.getPath();
                    photoEditorView.getSource().setImageURI(imageUri);
                } else {
                    Toast.makeText(this, R.string.unable_to_perform_cropping, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any result that carries no intent, whatever its request code, redisplays the current
            // imageUri.
            photoEditorView.getSource().setImageURI(imageUri);
        }
    }

    /**
     * With forCrop true the save chains into a crop of the saved file; with false it returns the
     * saved file to the caller and closes the activity.
     */
    private void saveAnnotatedImage(final boolean forCrop) {
        String path = Environment.getExternalStorageDirectory()
                .toString();
        // The current time in milliseconds names the file, so a save at 1234567 writes
        // Brightfield/1234567.jpg under external storage, and saves made at distinct times do not
        // collide.
        String uniqueIdentifier = String.valueOf(System.currentTimeMillis());
        File fileToSave = new File(path + "/Brightfield" , uniqueIdentifier + ".jpg");
        try {
            // The folder and the file are created before the editor writes to it; an IOException
            // here is only printed, so no save happens and the activity stays open.
            fileToSave.getParentFile().mkdirs();
            fileToSave.createNewFile();
            SaveSettings.Builder bOptions = new SaveSettings.Builder();
            bOptions.setClearViewsEnabled(true);
            bOptions.setTransparencyEnabled(true);
            SaveSettings options = bOptions.build();
            photoEditor.saveAsFile(fileToSave.getAbsolutePath(), options, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(String savedPath) {
                    // imageUri is updated from the saved path in both branches, so the image shown
                    // and any crop or result refer to the new file.
                    imageUri = Uri.fromFile(new File(savedPath));
                    if (forCrop) {
                        if (AppUtils.ObjectUtils.isNotNull(imageUri)) {
                            // imagePath follows the saved file, so the crop works on the edited
                            // image and onActivityResult later replaces the path with the crop
                            // output.
                            imagePath = savedPath;
                            photoEditorView.getSource().setImageURI(imageUri);
                            EasyImage.startCropForResult(imageUri, ImageAnnotationActivity.this);
                        }
                    } else {
                        if (AppUtils.ObjectUtils.isNotNull(imageUri)) {
                            photoEditorView.getSource().setImageURI(imageUri);
                            Intent output = new Intent();
                            // The caller receives the saved file's URI as a string in the
                            // final_annotated_image extra, with RESULT_OK.
                            output.putExtra("final_annotated_image", imageUri.toString());
                            setResult(RESULT_OK, output);
                        }
                        // finish runs after a successful save even if no result was set.
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    // A failed save only dismisses the progress dialog through PhoneHelper; the
                    // activity stays open with its edits, and nothing is returned.
                    PhoneHelper.dismissProgressDialog();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it always asks first, and the activity closes
        // only through the dialog's answers.
        showSaveChangesDialog();
    }

    private void showSaveChangesDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_save_the_changes));
        // Yes saves the edits and returns them, finishing once the save succeeds; No finishes
        // without setting a result.
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAnnotatedImage(false);
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.no_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectImageAnnotation(this);
    }

    /**
     * The brush listener methods below are called by BrushSettingsFragment once it is registered
     * in the brush click handler, and each passes its value straight to photoEditor.
     */
    @Override
    public void onColorChanged(int colorCode) {
        photoEditor.setBrushColor(colorCode);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        photoEditor.setOpacity(opacity);
    }

    @Override
    public void onEraserSizeChanged(int eraserSize) {
        photoEditor.setBrushEraserSize(eraserSize);
    }

    @Override
    public void onBrushSizeChanged(float brushSize) {
        photoEditor.setBrushSize(brushSize);
    }
}
