/*
 * Creates uniquely named JPEG temp files in an app cache subdirectory, using the external cache
 * when external storage is mounted and the internal cache otherwise.
 */
package com.callevik.android.FilePickerUtils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

class TempImageFiles
{
    public static String directoryName = "EasyImage";

    /**
     * Creates a temp image file
     *
     * @param context The context (Activity, Service etc.)
     * @return Temporary file
     */
    public static File createImageFile(Context context) throws IOException
    {
        File videoDirectoryFile = context.getCacheDir();
        if (isExternalStorageMounted())
        {
            videoDirectoryFile = context.getExternalCacheDir();
        }
        // The subdirectory name is read from the mutable static directoryName on each call, so
        // changing it sends later files elsewhere.
        videoDirectoryFile = new File(videoDirectoryFile, directoryName);

        if (!videoDirectoryFile.exists())
        {
            videoDirectoryFile.mkdirs();
        }

        // createTempFile puts its own random digits between the UUID prefix and the suffix, giving
        // names like <uuid><digits>.jpg.
        return File.createTempFile(UUID.randomUUID().toString(), ".jpg", videoDirectoryFile);
    }

    private static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
