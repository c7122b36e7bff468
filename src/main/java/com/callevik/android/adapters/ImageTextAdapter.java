/*
 * Shows a list of text options, each paired with an icon chosen by its text. The constructor loads
 * the localized label strings once, and getView compares each option's text to those labels to
 * choose the icon. The options array must therefore hold the same localized strings for the icons
 * to match. Any option that matches none of the checked labels falls through to the contact icon.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.png.android.R;

public class ImageTextAdapter extends ArrayAdapter {

    private Context context;
    private String options[];
    private String cameraLabel;
    private String galleryLabel;
    private String documentLabel;
    private String broadcastLabel;
    private String videoLabel;
    private String audioLabel;
    private String locationLabel;
    private String pollLabel;

    public ImageTextAdapter(Context context, int resource, String[] options) {
        // The superclass receives the same array, so its count follows the array length while
        // getView indexes options directly.
        super(context, resource, options);

        this.options = options;
        this.context = context;

        // Labels are resolved in the context's locale at construction time, so a later locale
        // change is not seen by this adapter.
        galleryLabel = context.getString(R.string.gallery);
        cameraLabel = context.getString(R.string.camera);
        documentLabel = context.getString(R.string.document);
        broadcastLabel = context.getString(R.string.broadcast);
        videoLabel = context.getString(R.string.video);
        audioLabel = context.getString(R.string.audio);
        locationLabel = context.getString(R.string.location);
        context.getString(R.string.contact);
        pollLabel = context.getString(R.string.Poll);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, since this code uses the activity's layout
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.image_text_layout, parent, false);
        }

        TextView optionDescTextView = (TextView) convertView.findViewById(R.id.optionDescriptionTextView);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);

        // Checks run in this order and the first equal label wins. For example, an option equal to
        // the camera label fails the poll, audio and document tests and gets the camera icon.
        // Matching is exact and case-sensitive.
        if (options[position].equals(pollLabel)) {
            iconImageView.setImageResource(R.drawable.ic_poll_icon);
        } else if(options[position].equals(audioLabel)){
            iconImageView.setImageResource(R.drawable.ic_audio);
        } else if (options[position].equals(documentLabel)) {
            iconImageView.setImageResource(R.drawable.ic_file);
        } else if(options[position].equals(cameraLabel)) {
            iconImageView.setImageResource(R.drawable.ic_camera);
        }  else if(options[position].equals(galleryLabel)){
            iconImageView.setImageResource(R.drawable.ic_gallery);
        } else if(options[position].equals(broadcastLabel)){
            iconImageView.setImageResource(R.drawable.ic_broadcast);
        } else if(options[position].equals(locationLabel)){
            iconImageView.setImageResource(R.drawable.ic_location_48);
        } else if(options[position].equals(videoLabel)){
            iconImageView.setImageResource(R.drawable.ic_video);
        } else {
            // Fallback for any text that equals none of the labels above; the contact option lands
            // here.
            iconImageView.setImageResource(R.drawable.ic_contact_48);
        }

        optionDescTextView.setText(options[position]);
        return convertView;
    }
}
