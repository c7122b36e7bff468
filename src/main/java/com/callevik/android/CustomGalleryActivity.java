/*
 * Shows the device's external-storage images in a grid with checkboxes and returns the file paths
 * of the checked ones to the calling activity. onCreate queries the media store once, ordered by
 * _ID. It fills four parallel arrays by cursor position: a micro thumbnail, the file path, the
 * media id and a selection flag. GalleryAdapter reads those arrays, toggles flags from checkbox
 * taps and opens the full image when a thumbnail is tapped. The select button joins the checked
 * paths with "#|" and finishes with RESULT_OK, passing the directoryId extra back.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.di.component2.ActivityComponent;

public class CustomGalleryActivity extends BaseActivity {
    private GalleryAdapter galleryAdapter;
    /**
     * These parallel arrays are sized to imageCount, and index i of each refers to the same cursor
     * row.
     */
    private Bitmap[] thumbnails;
    private String[] imagePaths;
    private long[] imageIds;
    private boolean[] selectedFlags;
    private int imageCount;
    String directoryId;

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectCustomGallery(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        ProgressBar progress = (ProgressBar) findViewById(R.id.chatProgressBar);
        progress.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_gallery);
        Intent data = getIntent();
        directoryId=data.getStringExtra("directoryId");

        // Only the file path and the media id are fetched. Ordering by _ID fixes each image's
        // position in the arrays.
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        final String orderBy = MediaStore.Images.Media._ID;

        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);


        int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
        // Every array below is sized from this count. With zero images the grid is empty and the
        // select button can only show the warning toast.
        this.imageCount = imagecursor.getCount();
        this.thumbnails = new Bitmap[this.imageCount];
        this.imagePaths = new String[this.imageCount];
        this.imageIds = new long[this.imageCount];
        this.selectedFlags = new boolean[this.imageCount];


        // Thumbnails for all images are loaded here in onCreate before the grid is shown, so the
        // time this loop takes grows with the number of images.
        for (int i = 0; i < this.imageCount; i++) {
            imagecursor.moveToPosition(i);
            int id = imagecursor.getInt(image_column_index);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // MICRO_KIND requests the smallest thumbnail size the store offers.
            thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(
                    getApplicationContext().getContentResolver(), id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            // The DATA column holds the file path, used in the result.
            imagePaths[i] = imagecursor.getString(dataColumnIndex);
            // The id is kept so that a tapped cell can be opened by content URI rather than by
            // file path.
            imageIds[i] = id;
        }
        GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
        galleryAdapter = new GalleryAdapter();
        imagegrid.setAdapter(galleryAdapter);
        progress.setVisibility(View.GONE);
        Button btnSelect = (Button) findViewById(R.id.selectBtn);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: flags {true, false, true} over paths p0, p1, p2 give "p0#|p2" with cnt
                // 2. The first checked path starts the string, so it carries no separator.
                final int len = selectedFlags.length;
                int cnt = 0;
                String selectImages = "";
                for (int i = 0; i < len; i++) {
                    if (selectedFlags[i]) {
                        cnt++;
                        if (cnt == 1) {
                            selectImages = imagePaths[i];
                        } else {
                            selectImages = selectImages + "#|" + imagePaths[i];
                        }
                    }
                }
                if (cnt == 0) {
                    Toast.makeText(getApplicationContext(),
                            R.string.please_select_at_leat_one_image,
                            Toast.LENGTH_LONG).show();
                } else {


                    Toast.makeText(getApplicationContext(),
                            getString(R.string.you_have_selected_total)+cnt+" "+getString(R.string.image_s),
                            Toast.LENGTH_LONG).show();
                    Log.d("SelectedImages", selectImages);


                    Intent returnIntent = new Intent();
                    // Uses the same result keys and "#|" separator as CustomFilesList, so callers
                    // read the results of both pickers the same way.
                    returnIntent.putExtra("selecte_image", selectImages);
                    returnIntent.putExtra("directory_id", directoryId);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }

        });
    }

    /**
     * An inner class, so it shares imageCount, thumbnails, imageIds and selectedFlags with the
     * activity.
     */
    public class GalleryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GalleryAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return imageCount;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // convertView is null the first time, so a new cell is inflated and its holder stored as tag
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gallery_item, null);
                holder.thumbImageView = (ImageView) convertView.findViewById(R.id.thumbImage);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Using the position as the view id lets the listeners look up the tapped entry.
            // Reused cells are renumbered on each bind.
            holder.checkBox.setId(position);
            holder.thumbImageView.setId(position);


            holder.checkBox
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = (CheckBox) v;
                            int id = checkBox.getId();
                            // The flag decides the new checked state, which keeps taps in step
                            // with selectedFlags even after a cell has been recycled.
                            if (selectedFlags[id]) {
                                checkBox.setChecked(false);
                                selectedFlags[id] = false;

                            } else {
                                checkBox.setChecked(true);
                                selectedFlags[id] = true;
                            }
                        }
                    });

            holder.thumbImageView
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int id = v.getId();
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // Builds the media-store content URI from the stored id and grants
                            // read access, so the viewing app can open the image.
                            intent.setDataAndType(ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIds[id]), "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                    });

            holder.thumbImageView.setImageBitmap(thumbnails[position]);
            // Reset from the flag, because a reused cell may still show the check mark of a
            // previous position.
            holder.checkBox.setChecked(selectedFlags[position]);

            holder.position = position;
            return convertView;
        }

    }

    /**
     * Holds a cell's views in its tag so that recycled cells skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView thumbImageView;
        CheckBox checkBox;

        int position;
    }

}
