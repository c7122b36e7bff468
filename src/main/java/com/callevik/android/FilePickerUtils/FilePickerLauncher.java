/*
 * Starts a file picker from a support fragment or an activity, then reads the chosen path from the
 * result intent. Both launchers pass the same request code and settings, so one result handler can
 * serve either caller.
 */
package com.callevik.android.FilePickerUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nbsp.materialfilepicker.MaterialFilePicker;

public class FilePickerLauncher
{

    public static void startPickerFromFragment(Fragment fragment)
    {
        MaterialFilePicker f = new MaterialFilePicker();
        f.withSupportFragment(fragment);
        f.withRequestCode(7468);
        f.withFilterDirectories(true);
        f.withHiddenFiles(true);
        f.start();
    }

    public static void startPickerFromActivity(Activity activity)
    {
        MaterialFilePicker f = new MaterialFilePicker();
        f.withActivity(activity);
        f.withRequestCode(7468);
        f.withFilterDirectories(true);
        f.withHiddenFiles(true);
        f.start();
    }

    public static String getResultFilePath(Intent data)
    {
        // Yields null if the extra is absent; a null intent throws.
        return data.getStringExtra("result_file_path");
    }
}
