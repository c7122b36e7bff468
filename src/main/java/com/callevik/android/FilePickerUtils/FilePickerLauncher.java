package com.callevik.android.FilePickerUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import f.l.a.a;

public class FilePickerLauncher
{

    /**
     * Both starters configure the picker identically; only the host passed in differs.
     */
    public static void startPickerFromFragment(Fragment fragment)
    {
        a f = new a();
        f.h(fragment);
        f.g(7468);
        f.e(true);
        f.f(true);
        f.c();
    }

    public static void startPickerFromActivity(Activity activity)
    {
        a f = new a();
        f.d(activity);
        f.g(7468);
        f.e(true);
        f.f(true);
        f.c();
    }

    /**
     * Returns null when the extra is absent; data itself must not be null.
     */
    public static String getResultFilePath(Intent data)
    {
        return data.getStringExtra("result_file_path");
    }
}
