/*
 * RecyclerView adapter for the media directory list. It keeps the list reference it is given, so
 * it shows whatever the owner puts in that list after calling a notify method. Each row shows the
 * directory's localised name and its initial on a gradient tile. A tap opens `MediaActivity` with
 * the directory's details as extras. A long press goes back to
 * `AddDirectoryActivity.deleteDirectory`, so the context must be that activity.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.ObjectUtils;

import java.util.List;

public class AddDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private LayoutInflater inflater;
    private Context context;
    private List<ModelMediaDirectory> directories;
    
    public AddDirectoryAdapter(final Context context, final AddDirectoryPresenter<AddDirectoryView> addDirectoryPresenter, final List<ModelMediaDirectory> directories) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The reference is kept as given, with no copy, so the owner's later changes to the list
        // show up here after a notify.
        this.directories = directories;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // `onCreateViewHolder` only ever creates `MediaDirectoryViewHolder`, so this cast always
        // holds.
        final MediaDirectoryViewHolder mediaDirectoryViewHolder = (MediaDirectoryViewHolder)viewHolder;
        mediaDirectoryViewHolder.clearView();
        mediaDirectoryViewHolder.bind(this.directories.get(position));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return this.new MediaDirectoryViewHolder(this.inflater.inflate(R.layout.list_item_media_directory, viewGroup, false));
    }
    
    @Override
    public int getItemCount() {
        int size;
        // Returns 0 whenever `ObjectUtils.isEmpty` reports the list empty.
        if (ObjectUtils.isEmpty(this.directories)) {
            size = 0;
        }
        else {
            size = this.directories.size();
        }
        return size;
    }
    
    @SuppressLint({"ResourceType"})
    public GradientDrawable createDirectoryBackground(final String folderName, final Context context) {
        // White-label builds use the accent color resource read as a string, which is why the
        // ResourceType lint check is suppressed. Other builds pick a color from the folder name.
        // `Color.parseColor` throws if that string is not a valid color.
        int color;
        if (ObjectUtils.isTrue(FeatureFlags.isWhiteLabelBuild())) {
            color = Color.parseColor(context.getResources().getString(R.color.colorAccent));
        }
        else {
            color = Color.parseColor(ChatTextFormatter.pickNameColor(folderName, context));
        }
        // The second color is the same color at alpha 200 of 255. For example, 0xFF3366CC becomes
        // 0xC83366CC. The tile fades from opaque at the bottom to slightly transparent at the top.
        final int endColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 200);
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color, endColor });
        // The 20 is in pixels, not dp.
        gradientDrawable.setCornerRadius(20.0f);
        return gradientDrawable;
    }
    
    public class MediaDirectoryViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.mediaDirectoryName)
        TextView dirName;
        @BindView(R.id.textView)
        TextView textView;
        @BindView(R.id.mediaNameLayout)
        RelativeLayout mediaNameLayout;
        
        public MediaDirectoryViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
        
        /**
         * Holders are recycled, so the listeners are set again on every bind and capture the
         * directory currently shown.
         */
        public void bind(final ModelMediaDirectory modelMediaDirectory) {
            this.dirName.setText(modelMediaDirectory.getLocalisedName());
            this.textView.setBackground(AddDirectoryAdapter.this.createDirectoryBackground(modelMediaDirectory.getLocalisedName(), AddDirectoryAdapter.this.context));
            this.textView.setText(ChatTextFormatter.getInitial(modelMediaDirectory.getLocalisedName()));
            this.mediaNameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    final Intent intent = new Intent(AddDirectoryAdapter.this.context, MediaActivity.class);
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", modelMediaDirectory.getLocalisedName());
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID", modelMediaDirectory.getDirectoryId());
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", modelMediaDirectory.getUrl());
                    // This throws if the directory has no group id.
                    intent.putExtra("groupId", modelMediaDirectory.getGroupId().toString());
                    try {
                        intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelMediaDirectory));
                    }
                    catch (JsonProcessingException ex) {
                        // If serialization fails, the error is only printed, and the activity
                        // still starts without the serialized-directory extra.
                        ex.printStackTrace();
                    }
                    AddDirectoryAdapter.this.context.startActivity(intent);
                }
            });
            this.mediaNameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(final View view) {
                    ((AddDirectoryActivity)AddDirectoryAdapter.this.context).deleteDirectory(modelMediaDirectory, MediaDirectoryViewHolder.this.getAdapterPosition());
                    return true;
                }
            });
        }
        
        /**
         * Only the name is reset here; `bind` overwrites every other view anyway.
         */
        public void clearView() {
            this.dirName.setText("");
        }
    }
}
