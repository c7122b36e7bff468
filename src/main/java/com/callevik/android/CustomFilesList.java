/*
 * Lets the user pick entries from the top level of external storage and returns their paths to the
 * calling activity. onCreate lists that directory once and fills parallel name and path arrays
 * indexed by position, which FileListAdapter then displays. The adapter's rows share the
 * selectedFlags array with the select button. Tapping a checkbox toggles the flag for its row, and
 * tapping a name opens the file in a viewer. The select button joins the checked paths and
 * finishes with RESULT_OK, handing back the directoryId extra it was given.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.png.android.R;
import com.callevik.android.di.component2.ActivityComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFilesList extends BaseActivity {
    private FileListAdapter fileListAdapter;
    private String[] fileNames;
    private String[] filePaths;
     /**
      * Maps each file name to its full path. Names within one directory are unique, so each lookup
      * in onCreate returns the path of the same file.
      */
     Map<String, String> filePathMap = new HashMap<String, String>();
    List<String> fileNameList = new ArrayList<>();

    /**
     * One flag per entry, indexed by the same position as fileNames and filePaths. The adapter
     * writes these flags and the select button reads them.
     */
    private boolean[] selectedFlags;
    private int fileCount;
    String directoryId;

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
    	activityComponent.injectCustomFilesList( this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_files);
        Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        ProgressBar progress = (ProgressBar) findViewById(R.id.chatProgressBar);
        progress.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_media);
        Intent data = getIntent();
        // Only carried through to the result as directory_id; it is null if the caller sent no
        // such extra.
        directoryId=data.getStringExtra("directoryId");

        File sourceLocation= new File (Environment.getExternalStorageDirectory().getAbsolutePath());
        // Only the direct children of the storage root are listed, and directories are included
        // along with files.
        File[] listFile = sourceLocation.listFiles();


        // Names go into the list in the order listFiles returns them, which fixes each entry's
        // position in the arrays built below.
        for (int j = 0; j < listFile.length; j++) {
            filePathMap.put(listFile[j].getName(),listFile[j].getPath());
            fileNameList.add(listFile[j].getName());
        }


        // FileListAdapter.getCount reads fileCount, so it must be set before the adapter is
        // attached.
        fileCount = fileNameList.size();
        fileNames = new String[fileCount];
        filePaths = new String[fileCount];
        selectedFlags = new boolean[fileCount];


        for (int i = 0; i < fileCount; i++) {
            fileNames[i] = fileNameList.get(i);
            // Index i of filePaths holds the path of the entry named at index i of fileNames.
            filePaths[i] = filePathMap.get(fileNames[i]);
        }
        ListView listview = (ListView) findViewById(R.id.groupMemberList);

        fileListAdapter = new FileListAdapter();
        listview.setAdapter(fileListAdapter);
        progress.setVisibility(View.GONE);
        Button btnSelect = (Button) findViewById(R.id.selectBtn);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: flags {false, true, true} over paths a, b, c yield "b#|c" with cnt 2.
                // The first match starts the string, so no leading separator appears.
                int len = selectedFlags.length;
                int cnt = 0;
                String selectFileNames = "";
                for (int i = 0; i < len; i++) {
                    if (selectedFlags[i]) {
                        cnt++;
                        if (cnt == 1) {
                            selectFileNames = filePaths[i];
                        } else {
                            selectFileNames = selectFileNames + "#|" + filePaths[i];
                        }
                    }
                }
                // With nothing checked, the screen stays open and only a toast is shown.
                if (cnt == 0) {
                    Toast.makeText(getApplicationContext(),
                            R.string.please_select_at_leat_one_image,
                            Toast.LENGTH_LONG).show();
                } else {


                    Toast.makeText(getApplicationContext(),
                            getString(R.string.you_have_selected_total)+cnt+" image(s).",
                            Toast.LENGTH_LONG).show();
                    Log.d("SelectedImages", selectFileNames);


                    Intent returnIntent = new Intent();
                    // All paths travel as one string under selecte_image, separated by "#|", so
                    // the receiver has to split on that separator.
                    returnIntent.putExtra("selecte_image", selectFileNames);
                    returnIntent.putExtra("directory_id", directoryId);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }

        });


    }


    /**
     * An inner class, so it reads fileCount, fileNames, filePaths and selectedFlags of the
     * enclosing activity directly.
     */
    public class FileListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FileListAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return fileCount;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself as the item; callers get no file object from this
            // method.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // convertView is null the first time, so a new row is inflated and its holder stored as tag
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ile_item, null);
                holder.fileNameView = (TextView) convertView.findViewById(R.id.txtFileName);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Each row's views take the position as their id so the listeners below can find which
            // entry was tapped. A recycled row is renumbered here every time it is rebound.
            holder.checkBox.setId(position);
            holder.fileNameView.setId(position);


            // A fresh listener is set on each bind, replacing the one left from the row's previous
            // position.
            holder.checkBox
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;
                            int id = cb.getId();
                            // The stored flag, not the box's own state, decides the new value, so
                            // the selection survives rows being recycled while scrolling.
                            if (selectedFlags[id]) {
                                cb.setChecked(false);
                                selectedFlags[id] = false;

                            } else {
                                cb.setChecked(true);
                                selectedFlags[id] = true;
                            }
                        }
                    });

            holder.fileNameView
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id = v.getId();
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // The file is shared through a FileProvider content URI with a read
                            // grant instead of a raw path. The authority string must match the
                            // provider the app declares.
                            intent.setDataAndType(FileProvider.getUriForFile(CustomFilesList.this, "com.png.android.provider", new File(filePaths[id])), "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                    });

            holder.fileNameView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);

            holder.fileNameView.setText(fileNames[position]);
            // Restores the checked state from selectedFlags, because a reused row still shows the
            // state of the position it held before.
            holder.checkBox.setChecked(selectedFlags[position]);

            holder.position = position;
            return convertView;
        }

    }

    /**
     * Caches a row's views in its tag so that getView skips the findViewById lookups when a row is
     * recycled.
     */
    class ViewHolder {
        TextView fileNameView;
        CheckBox checkBox;

        int position;
    }

}
