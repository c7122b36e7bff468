/*
 * Lists nearby places held as raw maps. When one is tapped, it centers the hosting location
 * activity's map on that place and opens a share sheet with its address and coordinates. Each row
 * shows the place's name and either its short vicinity or its formatted address, depending on the
 * flag given to the constructor. onPlaceSelected does the work for a tap, and because it is public
 * it can also be called with a map of the same shape.
 */
package com.callevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NearByPlacesAdapter extends RecyclerView.Adapter<NearByPlacesAdapter.NearByPlaceViewHolder> {

    Context context;
    ArrayList<HashMap> places;
    /**
     * True shows the "vicinity" value and false the "formatted_address" value; the constructor
     * takes it as detailed. A null value fails when a row binds, because the ternary unboxes it.
     */
    Boolean useVicinity;
    private LayoutInflater inflater;

    public NearByPlacesAdapter(Context context, ArrayList<HashMap> places, Boolean detailed) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.places = places;
        this.useVicinity = detailed;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The place must hold geometry.location with Double lat and lng. The context must be both a
     * LocationAttachmentActivity and a BaseActivity, because it is cast to each.
     */
    public void onPlaceSelected(HashMap place, String address) {
        HashMap geometry = (HashMap)place.get("geometry");
        HashMap location = (HashMap) geometry.get("location");
        Double lat = (Double) location.get("lat");
        Double lng = (Double) location.get("lng");
        // Building the LatLng unboxes both values, so it throws if lat or lng is missing.
        LatLng latLng = new LatLng(lat, lng);
        LocationAttachmentActivity locationActivity = (LocationAttachmentActivity) context;
        locationActivity.showMapForLocation(latLng);
        // The toolbar is hidden while the map and the share sheet are shown.
        locationActivity.toolbar.setVisibility(View.GONE);
        FragmentManager fragmentManager = ((BaseActivity)context).getSupportFragmentManager();
        LocationShareSheet bottomSheet = new LocationShareSheet(address, lat, lng, context);
        bottomSheet.show(fragmentManager, "");
    }

    @Override
    public void onBindViewHolder(NearByPlaceViewHolder holder, int position) {
        final HashMap place = places.get(position);
        // A place without "name" fails here, since toString is called on the value directly.
        String name = place.get("name").toString();
        String address = useVicinity ? (String)place.get("vicinity") : (String) place.get("formatted_address");
        holder.addressView.setText(address);
        holder.nameView.setText(name);
        // Captured so the click handler passes the same text that the row shows.
        final String selectedAddress = address;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceSelected(place, selectedAddress);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so it must stay non-null.
        return places.size();
    }

    @Override
    public NearByPlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.near_by_places_layout, parent, false);
        NearByPlaceViewHolder holder = new NearByPlaceViewHolder(view);
        return holder;
    }

    public class NearByPlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        LinearLayout itemLayout;

        public NearByPlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nearByPlaceTextView);
            addressView = (TextView) itemView.findViewById(R.id.nearByPlaceAddress);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.nearByLocationLinearLayout);
        }

    }
}
