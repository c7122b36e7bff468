/*
 * Lists a group's tags in a RecyclerView, one GroupTagViewHolder per tag. Each bind sets the tag
 * text and two click listeners. The manage button opens the tag's detail screen for this group
 * through ScreenNavigator. The share button builds a plain-text share message from the displayed
 * tag name and passes it to ScreenNavigator's share action.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ScreenNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private android.content.Context context;
    private ModelGroup group;
    private List<String> tags;

    public GroupTagsAdapter(Context context, ModelGroup group, List<String> tags) {
        this.context = context;
        this.group = group;
        this.tags = tags;
        ApplicationFile.getInstance().getUserSession();

        context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    /**
     * The view argument is not used; navigation depends only on the tag and the group.
     */
    private void shareTag(View view, String tag){
        new ScreenNavigator().openTagGroupDetail(context, tag, group);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupTagViewHolder vh = (GroupTagViewHolder) holder;

        // grab data for the row
        final String tag = tags.get(position);

        // The tag is final so both click listeners capture this row's value; rebinding a recycled
        // row replaces the listeners.
        vh.tagNameView.setText(tag);

        //set various buttons
        vh.manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTag(view, tag);
            }
        });

        vh.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share payload is a map with a MIME type under "contentType" and the
                // formatted message under "content".
                HashMap<String , String> params = new HashMap<>();
                params.put("contentType", "text/plain");
                // The tag name is read from the TextView at click time, so the message uses
                // whatever text the row shows when tapped.
                params.put("content", ApplicationFile.getInstance().getResources().getString(R.string.share_tag_message , vh.tagNameView.getText().toString(), "https://portal.example/download"));
                new ScreenNavigator().shareContent(context, params);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called in AdapterGroup tag");

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_tag, parent, false);
        GroupTagViewHolder vh = new GroupTagViewHolder(v, this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
