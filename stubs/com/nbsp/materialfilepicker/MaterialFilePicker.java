// A small working replacement for nbsp MaterialFilePicker (which no registry here serves): starts
// FilePickerActivity for a result from an Activity or a support Fragment; the picked file's path comes back
// in the result extra FilePickerActivity.RESULT_FILE_PATH.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

public class MaterialFilePicker {
    private Activity mActivity;
    private Fragment mSupportFragment;
    private Integer mRequestCode;
    private boolean mFilterDirectories = true;
    private boolean mShowHidden = false;

    public MaterialFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public MaterialFilePicker withSupportFragment(Fragment fragment) {
        mSupportFragment = fragment;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** Whether directories are also subject to the file filter (without a filter every directory shows). */
    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        mFilterDirectories = directoriesFilter;
        return this;
    }

    /** Whether files and directories whose names start with '.' are listed. */
    public MaterialFilePicker withHiddenFiles(boolean show) {
        mShowHidden = show;
        return this;
    }

    public void start() {
        if (mActivity == null && mSupportFragment == null) {
            throw new RuntimeException("You must pass an Activity or a Fragment by calling withActivity or withSupportFragment");
        }
        if (mRequestCode == null) {
            throw new RuntimeException("You must pass a request code by calling withRequestCode");
        }
        Context context = mActivity != null ? mActivity : mSupportFragment.getActivity();
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_FILTER_DIRECTORIES, mFilterDirectories);
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, mShowHidden);
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, mRequestCode);
        } else {
            mSupportFragment.startActivityForResult(intent, mRequestCode);
        }
    }
}
