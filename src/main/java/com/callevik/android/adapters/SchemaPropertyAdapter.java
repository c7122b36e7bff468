/*
 * Shows schema properties as RecyclerView rows, each pairing a property's display title with an
 * icon resource. The two lists are parallel: position i takes its title from properties and its
 * drawable id from iconIds.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

public class SchemaPropertyAdapter extends RecyclerView.Adapter<SchemaPropertyAdapter.SchemaPropertyViewHolder> {
    /**
     * These empty lists are replaced by the constructor arguments before any bind.
     */
    private  ArrayList<ModelSchemaProperty> properties = new ArrayList<>();
    private   ArrayList<Integer> iconIds = new ArrayList<>();

    /**
     * The context is not kept. iconIds must be at least as long as properties, because the row
     * count comes from properties. For example, three properties and two icons throw
     * IndexOutOfBoundsException when position 2 binds.
     */
    public SchemaPropertyAdapter(ArrayList<ModelSchemaProperty> properties , ArrayList<Integer> iconIds , Context context) {
        this.iconIds = iconIds;
        this.properties  = properties;
    }

    @Override
    public void onBindViewHolder(SchemaPropertyViewHolder schemaPropertyViewHolder, int i) {

        schemaPropertyViewHolder.title.setText(properties.get(i).getDisplayFieldTitle());
        schemaPropertyViewHolder.icon.setImageResource(iconIds.get(i));

    }

    @Override
    public SchemaPropertyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View newView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fieldsname , viewGroup ,false);
        SchemaPropertyViewHolder vh = new SchemaPropertyViewHolder(newView);
        return vh;
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }
    /**
     * Holds the title and icon views found in the fieldsname layout.
     */
    public  class SchemaPropertyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;

        public SchemaPropertyViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.imageid);
            this.title = (TextView) itemView.findViewById(R.id.fieldsname);

        }
    }
}
