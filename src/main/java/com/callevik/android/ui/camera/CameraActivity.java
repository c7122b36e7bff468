package com.callevik.android.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.png.android.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera screen: shows the viewfinder and, on the capture button, saves what it shows as a JPEG to
 * the URI given in MediaStore.EXTRA_OUTPUT. The URI is returned in the "URI_URI" extra.
 */
public class CameraActivity extends BaseActivity {

    @BindView(R.id.camera_capture_button)
    ImageView cameraCaptureButton;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.viewFinder)
    PreviewView viewFinder;
    @BindView(R.id.graphic_overlay)
    GraphicOverlay graphicOverlay;
    @BindView(R.id.face_item_group)
    Group faceItemGroup;

    private Uri outputUri;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectCamera(this);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    @Override
    protected void setupViews() {
        progressBar.setVisibility(View.GONE);
        faceItemGroup.setVisibility(View.GONE);
    }

    @Override
    protected void setupListeners() {
        cameraCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    private void takePicture() {
        if (outputUri == null || viewFinder.getWidth() == 0 || viewFinder.getHeight() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cameraCaptureButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(viewFinder.getWidth(), viewFinder.getHeight(), Bitmap.Config.ARGB_8888);
        viewFinder.draw(new Canvas(bitmap));
        try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            cameraCaptureButton.setEnabled(true);
            showErrorMessage(e.getMessage());
            return;
        }
        Intent result = new Intent();
        result.putExtra("URI_URI", outputUri);
        setResult(RESULT_OK, result);
        finish();
    }
}
