/*
 * Shows a chart image loaded from a file path passed in the intent, above an editable field filled
 * with the query name. Both buttons first ask for write-external-storage permission through
 * Dexter. Once permission is granted, save captures the layout as a bitmap and writes it as a
 * JPEG. Share also saves that JPEG and then sends the bitmap as a PNG. Either path then closes the
 * screen, while a denied permission does nothing and leaves it open.
 */
package com.callevik.android.staging;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.databinding.ShareChartBinding;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.helpers.ToastUtils;

public class ShareChartActivity extends BaseActivity {

    String chartFilePath;
    String graphQueryName;
    ShareChartBinding binding;

    /**
     * Reads both values from the launching intent; onCreate depends on them being set before the
     * views are filled.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        chartFilePath = extras.getString("chart_file_path");
        graphQueryName = extras.getString("graph_query_name");
    }

    private void setupSaveButton() {
        binding.saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.checkPermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The capture happens at click time, so the image includes whatever the
                        // user has typed into the name field.
                        MediaOpener.saveBitmapJpeg(MediaOpener.captureView(binding.shareChartLayout), null);
                        ToastUtils.showToastFromResource(R.string.image_saved_in_callevik_directory);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    private void setupShareButton() {
        binding.shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.checkPermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        binding.queryNameEditText.setFocusable(false);

                        // One bitmap is captured and used for both the saved JPEG and the shared
                        // PNG, so both show the same content.
                        Bitmap bitmap = MediaOpener.captureView(binding.shareChartLayout);
                        MediaOpener.saveBitmapJpeg(bitmap, null);
                        // The share passes the name read from the intent, not any edit made in the
                        // field, even though the image shows the field's current text.
                        MediaOpener.shareBitmapAsPng(ShareChartActivity.this, bitmap, graphQueryName);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectShareChart(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_chart);

        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_share_chart);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_report);

        // Must run before the name field and the image are filled, since both read the values it
        // sets.
        readIntentExtras();

        binding.queryNameEditText.setText(graphQueryName);
        binding.queryNameEditText.setFocusable(true);

        binding.chartImage.setImageURI(Uri.parse(chartFilePath));

        setupSaveButton();
        setupShareButton();
    }
}
