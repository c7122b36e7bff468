package com.callevik.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.callevik.android.ApplicationFile;
import com.callevik.android.utils.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Opens, captures, saves and shares media. The file helpers it shares with MediaFileUtils
 * (type, extension, path, directories) are inherited from there.
 */
public class MediaOpener extends MediaFileUtils {

    public static Bitmap decodeBitmap(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Starts a video capture limited to sizeLimit bytes (0 for none). */
    public static void openCamera(Activity activity, int quality, int durationLimit, long sizeLimit) {
        captureVideo(activity, quality, durationLimit, sizeLimit);
    }

    /** The MIME type of the file at the uri, or null when it is not known. */
    public static String getFileTypeInfo(String uri) {
        return getMimeType(uri);
    }

    public static void openFile(String path) {
        Context context = ApplicationFile.getInstance().getApplicationContext();
        FileUtils2.openFile(context, path);
    }

    /**
     * Writes the bitmap as a JPEG into the Callevik directory, under the given name or a
     * timestamped one when name is null; returns the file written, or null when writing failed.
     */
    public static File saveBitmapJpeg(Bitmap bitmap, String name) {
        if (name == null) {
            name = "IMG_" + System.currentTimeMillis();
        }
        File file = new File(getCallevikDirectory(), name.endsWith(".jpg") ? name : name + ".jpg");
        try {
            writeJpeg(bitmap, file, 100);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /** Writes the bitmap as a PNG named after title and offers it to the share sheet. */
    public static void shareBitmapAsPng(Context context, Bitmap bitmap, String title) {
        String name = (title == null || title.trim().isEmpty()) ? "chart" : title.trim().replaceAll("[^A-Za-z0-9_-]", "_");
        File file = new File(getMediaDirectory(), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.png.android.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static File[] listFiles2(String directory) {
        return new File(directory).listFiles();
    }

    public static String readFileToString(String path) throws IOException {
        StringBuilder text = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
        try {
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                text.append(buf, 0, len);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}
