// A plain stand-in for uCrop's screen (com.yalantis:ucrop, which no registry here serves): shows nothing,
// copies the input picture unchanged to the output URI's file and returns RESULT_OK with it (UCrop.RESULT_ERROR with
// the error when the copy fails). The manifest must declare it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // The output gets the input's bytes as they are, whatever compression format and
            // quality were set in Options, while uCrop encodes the cropped picture in that format.
            copy(input, output);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void copy(Uri input, Uri output) throws IOException {
        if (input == null || output == null) {
            throw new IOException("Input and output URIs are needed");
        }
        if (input.equals(output)) {
            return;
        }
        // uCrop writes its result to the output URI's path, a file
        try (InputStream in = getContentResolver().openInputStream(input);
             OutputStream out = new FileOutputStream(output.getPath())) {
            if (in == null || out == null) {
                throw new IOException("Cannot open " + input + " or " + output);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
