/*
 * Shows a shared location in a chat row. The message text is parsed as a JSON map with a "lonlat"
 * pair and an optional "caption". bindView lets the parent bind the common row first and then
 * calls bindLocation, which parses the text and passes the coordinates to displayLocation.
 * displayLocation loads a static map image, looks up a street address, styles the time bubble
 * based on whether there is a caption, and makes a tap on the map open the location. The address
 * field is shared between the lookup and the tap link.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LocationModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.location_image_view)
    ImageView imgview;
    @BindView(R.id.downloadProgressView)
    CircularProgressView progressBar;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;


    /**
     * Written only by lookupAddress, and only when the geocoder returns a result, so a holder that
     * is reused keeps the previous value until a new lookup succeeds.
     */
    String address = null;

    public LocationModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapter) {
        super(itemView, context, chatListAdapter);
        // Fills the @BindView fields from the row view through the generated
        // LocationModelChatViewHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
    }


    /**
     * Builds a Static Maps request centred on the point, with a mid-sized red marker labelled S at
     * the same spot. For example, lat 59.3, lon 18.0, 380x250 and zoom 15 gives
     * ...staticmap?center=59.3,18.0&zoom=15&size=380x250&markers=size:mid%7Ccolor:red%7Clabel:S%7C59.3,18.0&key=...,
     * where %7C is the encoded pipe that separates marker options.
     */
    private String buildStaticMapUrl(Double lat, Double lon, int width, int height, int zoom, Context context){
        final StringBuilder OgMapURl = new StringBuilder();
        OgMapURl.append("https://")
                .append("maps.googleapis.com").append("/")
                .append("maps/api/staticmap")
                .append("?").append("center=")
                .append(lat).append(",").append(lon)
                .append("&").append("zoom=").append(zoom)
                .append("&").append("size=").append(width).append("x").append(height)
                .append("&").append("markers=")
                .append("size:mid%7Ccolor:red%7Clabel:S%7C").append(lat).append(",").append(lon)
                .append("&").append("key=").append(context.getString(R.string.google_maps_key));

        return OgMapURl.toString();
    }

    private void bindLocation(ModelChat chat) {
        LinkedHashMap<String, Object> myMap = null;
        try {
            // Jackson reads the JSON object into a map whose nested arrays come back as ArrayList
            // instances; if parsing fails, myMap stays null.
            myMap = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), LinkedHashMap.class);
            Log.d("","");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null map fails this check, so an unparseable message shows no map and leaves the row
        // as clearView left it.
        if (myMap instanceof LinkedHashMap) {
            // "lonlat" holds the longitude first, then the latitude
            Double lon;
            Double lat;
            // The value can be either the list that Jackson builds from a JSON array or an
            // existing double[]; both are read as index 0 for longitude and index 1 for latitude.
            if (myMap.get("lonlat") instanceof ArrayList) {
                lon = (Double)((ArrayList)myMap.get("lonlat")).get(0);
                lat = (Double)((ArrayList)myMap.get("lonlat")).get(1);
            } else {
                double[] location = (double[])myMap.get("lonlat");
                lon = location[0];
                lat = location[1];
            }
            // The order changes here: displayLocation takes latitude first.
            displayLocation(lat, lon, chat, (String)myMap.get("caption"));
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        // Hides the caption when the row is cleared; displayLocation shows it again only for a
        // non-empty caption.
        captionTextView.setVisibility(View.GONE);
    }

    public void lookupAddress(double lat, double lon, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one result, and only the first line of that address is kept.
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
        }
    }

    public void displayLocation(Double lat, Double lon, ModelChat chat, String caption) {
        // The map request is fixed at 380x250 pixels and zoom 15.
        String mapStaticURL = buildStaticMapUrl(lat, lon, 380, 250, 15, mContext);
        ImageLoader.display(mapStaticURL, imgview, progressBar, mContext, false);
        lookupAddress(lat, lon, mContext);
        setUpLongPressListener(imgview, chat);
        // With a caption, the time bubble loses its background drawable and the time text and
        // status icon take the primary and accent colours. Without one, they get the bubble
        // drawable and white.
        if(ValidationUtils.isNotEmpty(caption)) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            captionTextView.setVisibility(View.VISIBLE);
            // Non-breaking spaces that Html.fromHtml decodes, padding the end of the caption so
            // its last line keeps some horizontal room free.
            String postFix = "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            String firstHtml = caption.trim() + postFix;
            Spanned result = Html.fromHtml(firstHtml);
            captionTextView.setText(result);
        } else {
            chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            captionTextView.setVisibility(View.GONE);
        }
        final String mapLink = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " (" + address + ")";

        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent navIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapLink));
                // Sends the intent to a named Maps activity instead of letting the system pick a
                // handler for the URI.
                navIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mContext.startActivity(navIntent);
            }
        });
        // Outline clipping needs API 21, so on older versions the map keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgview.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(0, 10, 0));
            imgview.setClipToOutline(true);
        }
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean showAvatar) {
        // The parent binds the shared row parts first; the location content is then drawn on top
        // of that state.
        super.bindView(chat, position, showAvatar);
        bindLocation(chat);
    }
}
