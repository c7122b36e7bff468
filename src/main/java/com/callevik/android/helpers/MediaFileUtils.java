/*
 * Static helpers for media on external storage. Files live in a "Callevik" folder with a "Media"
 * subfolder, both created on demand, and getPath and createTempJpeg write their copies there. Type
 * checks go through getMimeType, which tries FileUtils2 first and the file extension second;
 * createThumbnail and the is...File checks build on it. Images are decoded with BitmapFactory and
 * encoded as JPEG at fixed qualities. No state is kept beyond two constants.
 */
package com.callevik.android.helpers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers for media files: where they live, what type they are, their size, thumbnails,
 * and the intents that capture or open them.
 */
public class MediaFileUtils {

    /** Request code under which a captured video comes back to onActivityResult. */
    public static final int REQUEST_CAPTURE_VIDEO = 20005;

    /**
     * Side length in pixels of the square image thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 96;

    /**
     * Creates the folder under the external storage root when it is missing. The result of mkdirs
     * is not checked, so the returned folder may still be absent.
     */
    public static File getCallevikDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Callevik");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getMediaDirectory() {
        File dir = new File(getCallevikDirectory(), "Media");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A null path gives null. When FileUtils2 finds no type, the extension is lowercased and
     * looked up; for example, "clip.MP4" becomes "mp4" and gives video/mp4. A path with no
     * extension leaves null.
     */
    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        String type = FileUtils2.getMimeType(path);
        if (type == null) {
            String ext = getExtension(path);
            if (!ext.isEmpty()) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
            }
        }
        return type;
    }

    /** The text after the last dot of the name, or "" when it has none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        // A dot before the last slash belongs to a folder name, so "/a.b/file" gives "".
        // "x.tar.gz" gives "gz", and "name." gives "".
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * Uses File.length, so a file that does not exist gives 0.
     */
    public static Long getFileSize(File file) {
        return file.length();
    }

    public static boolean isExistingFile(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isVideoFile(String path) {
        String type = getMimeType(path);
        // Only the prefix counts, so any "video/..." type passes; an unknown type gives false.
        return type != null && type.startsWith("video");
    }

    public static boolean isAudioFile(String path) {
        String type = getMimeType(path);
        return type != null && type.startsWith("audio");
    }

    /** True for types that are neither image, video nor audio, e.g. "application/pdf". */
    public static boolean isDocumentMimeType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String type = mimeType.toLowerCase(Locale.US);
        // Compared in lower case: "IMAGE/PNG" is not a document, while "text/plain" is.
        return !type.startsWith("image") && !type.startsWith("video") && !type.startsWith("audio");
    }

    /** A phone number counts as complete when its digits number 7 to 15 (E.164). */
    public static boolean isValidNumberLength(String rawInput) {
        if (rawInput == null) {
            return false;
        }
        int digits = 0;
        // Counts every char that Character.isDigit accepts and ignores the rest; for example, "+1
        // (555) 123-4567" has 11 digits and passes.
        for (int i = 0; i < rawInput.length(); i++) {
            if (Character.isDigit(rawInput.charAt(i))) {
                digits++;
            }
        }
        return digits >= 7 && digits <= 15;
    }

    public static String formatSize(long size) {
        // A zero or negative size reads "0 B"; this also keeps log10 away from 0.
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit is the integer part of the log base 1024. 1536 gives about 1.06, so group 1 and
        // "1.5 KB"; 500 gives group 0 and "500 B".
        int group = (int) (Math.log10(size) / Math.log10(1024));
        // Sizes of 1024^5 bytes and above stay in TB.
        if (group >= units.length) {
            group = units.length - 1;
        }
        // Shows at most one decimal digit, with the grouping separators of the default locale.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String getReadableSize(File file) {
        return formatSize(file.length());
    }

    /** Name, size and MIME type ("name", "size", "type") of the file at the path. */
    public static HashMap<String, Object> getFileDetails(String path) {
        HashMap<String, Object> details = new HashMap<>();
        // Neither File.getName nor File.length needs the file to exist, so a missing path gives
        // size 0.
        File file = new File(path);
        details.put("name", file.getName());
        details.put("size", file.length());
        details.put("type", getMimeType(path));
        return details;
    }

    /**
     * The file path behind a content or file uri. Content that has no path on disk is copied into
     * the media directory and that copy's path is returned.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri, or a uri with no scheme, is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = null;
        try {
            // Asks for the DATA path column and the display name in a single query.
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA path is returned only when that file exists on disk; otherwise the
                // content is copied below.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).exists()) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                    if (name != null) {
                        // Keeps only the last path part and drops "", "." and "..", so the copy
                        // lands directly in the media folder.
                        name = new File(name).getName();
                        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                            name = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is logged, and the method goes on to copy the content under a
            // generated name.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            // The fallback name is the current millisecond time plus the extension for the
            // resolver's MIME type, such as ".pdf" for application/pdf. No extension is added when
            // none is known.
            name = System.currentTimeMillis() + "";
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        // An existing file with the same name is overwritten.
        File copy = new File(getMediaDirectory(), name);
        try {
            InputStream in = resolver.openInputStream(uri);
            copyStream(in, new FileOutputStream(copy));
        } catch (IOException e) {
            // A failure to open or copy the content gives null instead of a path.
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 8 KB chunks until read returns -1, then closes both streams even when a
            // read or write fails.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /** A JPEG copy of the image at the uri in the media directory. */
    public static File createTempJpeg(Uri imageUri) {
        // The name comes from the current time, so each call normally makes a new file.
        File file = new File(getMediaDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = ApplicationFile.getInstance().getApplicationContext().getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
            // When the data does not decode as an image, nothing is written but the File is still
            // returned; it exists only when the write ran.
            if (bitmap != null) {
                writeJpeg(bitmap, file, 100);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Re-encodes the image as a JPEG at quality 70, in place; returns the same file. */
    public static File compressImage(File imageFile) {
        // Decodes the image at full size; a file that does not decode is returned untouched.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap != null) {
            try {
                // Overwrites the original file. A write error is only logged, and it can leave the
                // file partly written.
                writeJpeg(bitmap, imageFile, 70);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        // Opening the stream truncates the file, and the finally block closes it whether or not
        // compress succeeds.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    private static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses a fixed quality of 80, and the whole JPEG is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static byte[] getImageThumbnail(String path) {
        // Decodes the full image, then extractThumbnail scales and centre-crops it to a 96-pixel
        // square.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        return toJpegBytes(ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE));
    }

    public static byte[] getVideoThumbnail(String path) {
        // MINI_KIND asks for a reduced-size frame; when no frame is found, the result is null.
        return toJpegBytes(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    /** The thumbnail that fits the file's type: a frame for a video, a scaled copy for an image. */
    public static byte[] createThumbnail(String path) {
        // Anything not typed as video takes the image route, so audio or documents give null when
        // they do not decode.
        if (isVideoFile(path)) {
            return getVideoThumbnail(path);
        }
        return getImageThumbnail(path);
    }

    /** Draws the view, as laid out now, into a new bitmap. */
    public static Bitmap captureView(View view) {
        // Width and height are raised to at least 1 because createBitmap rejects zero, so a view
        // that is not yet laid out gives a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int getFileIconRes(String path) {
        // A null path gives "" here. Case is ignored, so "Slides.PPTX" gets the ppt icon; anything
        // unmatched gets the generic icon.
        String ext = getExtension(path).toLowerCase(Locale.US);
        if (ext.equals("pdf")) {
            return R.drawable.ic_pdf;
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            return R.drawable.ic_ppt;
        }
        return R.drawable.ic_file;
    }

    public static void openFileWithProvider(Context context, String path) {
        FileUtils2.openFile(context, path);
    }

    public static void openAnswerFile(Context context, MediaAnswer mediaAnswer) {
        FileUtils2.openFile(context, mediaAnswer.getLocalUri());
    }

    /**
     * Starts the camera app for a video. A duration or size limit of 0 sets no limit. The result
     * comes back under REQUEST_CAPTURE_VIDEO; the context must be an Activity.
     */
    public static void captureVideo(Context context, int quality, int durationLimit, long sizeLimit) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        // A zero or negative limit adds no extra to the intent.
        if (durationLimit > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
        }
        if (sizeLimit > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
    }
}
