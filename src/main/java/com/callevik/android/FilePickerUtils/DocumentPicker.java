/*
 * Static entry points onto FilePickerLauncher: the three launch methods start the picker from an
 * activity or a fragment, and the two path methods read the chosen file's path from the result
 * Intent. Every method only delegates, so all picker behaviour lives in FilePickerLauncher.
 */
package com.callevik.android.FilePickerUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts the document picker and reads its result; the picker is set up by FilePickerLauncher and
 * answers under request code 7468.
 */
public class DocumentPicker {

    public static void launch(Activity activity) {
        FilePickerLauncher.startPickerFromActivity(activity);
    }

    public static void pickDocument(Activity activity) {
        FilePickerLauncher.startPickerFromActivity(activity);
    }

    public static void startPicker(Fragment fragment) {
        FilePickerLauncher.startPickerFromFragment(fragment);
    }

    public static String getFilePath(Intent data) {
        return FilePickerLauncher.getResultFilePath(data);
    }

    public static String getPath(Intent data) {
        return FilePickerLauncher.getResultFilePath(data);
    }
}
