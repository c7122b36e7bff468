// A small working replacement for nbsp MaterialFilePicker (which no registry here serves): lists the
// directories and files of external storage; tapping a directory opens it, "..", or Back, goes up, and tapping
// a file returns its absolute path in RESULT_FILE_PATH with RESULT_OK. The manifest must declare it.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String ARG_FILTER_DIRECTORIES = "arg_filter_directories";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    private static final String STATE_CURRENT_PATH = "state_current_path";
    private static final String PARENT = "..";

    private File mStart;
    private File mCurrent;
    private boolean mShowHidden;
    private final List<File> mEntries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        mStart = Environment.getExternalStorageDirectory();
        mCurrent = mStart;
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CURRENT_PATH) != null) {
            mCurrent = new File(savedInstanceState.getString(STATE_CURRENT_PATH));
        }
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mEntries.get(position);
                if (file == null) {
                    goUp();
                } else if (file.isDirectory()) {
                    open(file);
                } else {
                    Intent data = new Intent();
                    data.putExtra(RESULT_FILE_PATH, file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setContentView(list);
        open(mCurrent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CURRENT_PATH, mCurrent.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        if (!mCurrent.equals(mStart) && mCurrent.getParentFile() != null) {
            goUp();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    private void goUp() {
        File parent = mCurrent.getParentFile();
        if (parent != null) {
            open(parent);
        }
    }

    private void open(File directory) {
        mCurrent = directory;
        setTitle(directory.getAbsolutePath());
        mEntries.clear();
        List<String> names = new ArrayList<>();
        if (!directory.equals(mStart) && directory.getParentFile() != null) {
            mEntries.add(null);
            names.add(PARENT);
        }
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                if (!mShowHidden && file.getName().startsWith(".")) {
                    continue;
                }
                mEntries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        mAdapter.clear();
        mAdapter.addAll(names);
        mAdapter.notifyDataSetChanged();
    }
}
