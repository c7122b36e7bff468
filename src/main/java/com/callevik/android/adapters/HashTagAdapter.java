/*
 * A ListView adapter that inflates one hash-tag row per Placeholder and caches a holder in each
 * view's tag for reuse. The row count comes from the list. getItem returns null and getItemId
 * returns 0 for every position.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.types.Placeholder;

import java.util.ArrayList;

public class HashTagAdapter extends BaseAdapter {
    Context context;

    ArrayList<Placeholder> hashTags;

    public HashTagAdapter(Context context, ArrayList<Placeholder> hashTags) {
        this.hashTags = hashTags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hashTags.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled view already carries its holder in its tag, so inflation and the view lookup
        // happen only for new rows.
        if(view == null){
            // Inflated with a null parent, so the parent applies no layout params from the row
            // root.
            view = View.inflate(context, R.layout.tab_menu_hash_tag_item, null);
            HashTagViewHolder holder = new HashTagViewHolder(view);
            view.setTag(holder);
        }else {
            HashTagViewHolder holder =(HashTagViewHolder) view.getTag();
        }

        // The list must hold at least getCount() entries at every index read here.
        Placeholder hashTag = hashTags.get(i);
        return view;
    }

    private class HashTagViewHolder {
        TextView nameText;


        public HashTagViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.hashTagNameTxt);
        }
    }
}
