/*
 * Lets the user draw a signature on a pad and saves it both as a JPEG and as an SVG file in a
 * SignaturePad folder under the public Pictures directory, asking the media scanner to index each
 * file. Storage permission is requested on creation, and a denial only shows a toast. The pad's
 * signed and cleared callbacks enable and disable the save and clear buttons. A successful JPEG
 * save ends the activity with RESULT_OK and the file's absolute path in the canvass extra, and the
 * SVG is then written in the same click.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.di.component2.ActivityComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class CanvasActivity extends BaseActivity {

  private SignaturePad signaturePad;
  private Button saveButton, clearButton;

  private static String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestStoragePermission(this);
    setContentView(R.layout.activity_canvas);

    signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
    // These callbacks read saveButton and clearButton, which are assigned a few lines below; they
    // must be assigned before any pad event fires.
    signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
      @Override
      public void onClear() {
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
      }

      @Override
      public void onSigned() {
        saveButton.setEnabled(true);
        clearButton.setEnabled(true);
      }

      @Override
      public void onStartSigning() {

      }
    });

    clearButton = (Button) findViewById(R.id.clear_button);
    saveButton = (Button) findViewById(R.id.save_button);

    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        signaturePad.clear();
      }
    });

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        // saveSignatureBitmap finishes the activity on success, so the SVG save below runs while the
        // activity is already finishing.
        if (saveSignatureBitmap(signatureBitmap)) {
          Toast.makeText(CanvasActivity.this, R.string.signature_saved_into_the_gallery, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(CanvasActivity.this, R.string.unable_to_store_the_signature, Toast.LENGTH_SHORT).show();
        }

        if (saveSignatureSvg(signaturePad.getSignatureSvg())) {
          Toast.makeText(CanvasActivity.this, R.string.svg_signature_saved_into_the_gallery, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(CanvasActivity.this, R.string.unable_to_store_the_svg_signature, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1, used by requestStoragePermission, is handled; an empty result array, as
    // on a cancelled request, counts as denied.
    if (requestCode == 1) {
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(this, R.string.Cannot_write_images_to_external_storage, Toast.LENGTH_SHORT).show();
      }
    }
  }

  public File getSignatureDirectory(String folderName) {
    // Get the directory for the user's public pictures directory.
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
    // mkdirs returns false when the folder already exists as well as when creation fails, so this
    // log appears on every save after the first; the path is returned either way, and a real
    // failure shows up as an IOException when the file is opened.
    if (!file.mkdirs()) {
      Log.e("SignaturePad", "Directory not created");
    }

    return file;
  }

  public boolean saveSignatureBitmap(Bitmap signature) {
    boolean result = true;
    File photo = null;
    MediaAnswer mediaAnswer = null;
    try {
      // Names the file by the current millisecond, so each save gets a new name unless two saves
      // fall in the same millisecond.
      photo = new File(
        getSignatureDirectory("SignaturePad"),
        String.format("Signature_%d.jpg", System.currentTimeMillis()));
      mediaAnswer = new MediaAnswer(photo.getPath());
      writeBitmapAsJpeg(signature, photo);
      scanMediaFile(photo);
    } catch (IOException e) {
      e.printStackTrace();
      result = false;
    }

    // Runs only when writing succeeded, so the caller receives the path of a written file.
    if (result) {
      finishWithResult(photo);
    }
    return result;
  }

  public boolean saveSignatureSvg(String svg) {
    boolean result = true;
    try {
      File svgFile = new File(
        getSignatureDirectory("SignaturePad"),
        String.format("Signature_%d.svg", System.currentTimeMillis()));

      // The writer has no charset given, so the SVG text is encoded with the platform default.
      OutputStream stream = new FileOutputStream(svgFile);
      OutputStreamWriter writer = new OutputStreamWriter(stream);
      writer.write(svg);

      // Closing the writer first flushes its buffered characters into the underlying stream.
      writer.close();
      stream.flush();
      stream.close();

      scanMediaFile(svgFile);
    } catch (IOException e) {
      e.printStackTrace();
      result = false;
    }

    return result;
  }

  /**
   * JPEG has no alpha channel, so the pad bitmap is drawn onto an opaque white bitmap of the same
   * size first, and transparent areas therefore come out white.
   */
  public void writeBitmapAsJpeg(Bitmap bitmap, File photo) throws IOException {
    // Create output bitmap
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
      bitmap.getHeight(), Bitmap.Config.ARGB_8888);

    // Prepare canvas
    Canvas canvas = new Canvas(output);

    // Paint white background
    canvas.drawColor(Color.WHITE);

    // Draw signature over the background
    canvas.drawBitmap(bitmap, 0f, 0f, null);

    // Write into a file
    OutputStream stream = new FileOutputStream(photo);
    // 80 is the JPEG quality on the 0 to 100 scale, trading file size against detail.
    output.compress(Bitmap.CompressFormat.JPEG, 80, stream);
    stream.close();
  }

  private void scanMediaFile(File photo) {
    // Broadcasts the file's Uri so the media scanner indexes it and gallery apps can list it.
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(photo);
    mediaScanIntent.setData(contentUri);
    sendBroadcast(mediaScanIntent);
  }

  public static void requestStoragePermission(Activity activity) {
    int permission = androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      // Request code 1 is the one onRequestPermissionsResult checks; the request is asynchronous,
      // so onCreate continues before the user answers.
      ActivityCompat.requestPermissions(activity, permissions, 1);
    }
  }

  private void finishWithResult(File file) {
    Intent intent = new Intent();
    // The caller reads the saved JPEG's absolute path from the canvass extra.
    intent.putExtra("canvass", file.getAbsolutePath());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  protected void injectComponent(ActivityComponent injector) {
    injector.injectCanvas(this);
  }
}
