package com.callevik.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.png.android.R;
import com.callevik.android.ApplicationFile;

import java.io.File;

/**
 * Util class for file, media type and different file format files
 */
public class FileUtils2 {

    /**
     * Generic method to convert an object to the target type using the current
     * object mapper.
     *
     * @param fromValue Object to convert
     * @param <T>       Type of the object
     * @return Converted object
     */
    @SuppressWarnings("unchecked")
    public static <T> T convertTo(final Object fromValue, final Class<T> type) {
        return (T) ApplicationFile.getInstance().getObjectMapper().convertValue(
                fromValue, type);
    }


    /**
     * Generic method to deep copy an object using the current
     * object mapper.
     *
     * @param object Object to copy
     * @param type   Type of object
     * @param <T>    Type of the object
     * @return Copied object
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T object, Class<T> type) {
        // The round trip through a generic Object tree produces a new instance of type instead of
        // sharing references with the source. Fields the mapper does not serialize are lost.
        Object intermediateValue = ApplicationFile.getInstance().getObjectMapper().convertValue(
                object, Object.class);

        return (T) ApplicationFile.getInstance().getObjectMapper().convertValue(
                intermediateValue, type);
    }


    /**
     * Method to get the media type form the given url
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * Method to open the file at the given path with an application chosen by the user
     * who can handle the file type like pdf, doc, excel etc.
     */
    public static void openFile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);

        Uri uri = Uri.fromFile(file);
        // The extension is read from the URI string, so a path with no dot gives an empty
        // extension and is opened as text.
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.png.android.provider", file);
        }

        if (ext.equalsIgnoreCase("")) {
            intent.setDataAndType(uri, "text/*");
        } else {
            if (mimeType != null) {
                // From Android N, a file URI exposed to another app throws, so a content URI from
                // the FileProvider is used. The authority must match the provider declared in the
                // manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // To get the URI with FileProvider
                    Uri docUri = FileProvider.getUriForFile(context, "com.png.android.provider", file);

                    // To set the URI in the intent
                    intent.setDataAndType(docUri, mimeType);
                } else {
                    // Below N, only the data is set and no MIME type, so the chooser resolves the
                    // type itself.
                    intent.setData(Uri.fromFile(file));
                }
            } else {
                // unknown extensions are opened as text
                intent.setDataAndType(uri, "text/*");
            }
        }

        // setFlags replaces all earlier flags; the read grant is added after it so that it is not
        // wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent,
                ApplicationFile.getInstance().getContext().getString(R.string.choose_an_application)));
    }


}
