/*
 * Turns a directions JSON response into a route length and a list of map points. parseDirections
 * adds up the distance value of every leg of the first route. It passes that route's overview
 * polyline string to decodePolyline, which expands it into LatLng points that are appended to the
 * caller's list.
 */
package com.callevik.android.helpers;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDistanceCalculator
{
    // Decodes an encoded polyline string into its list of coordinates
    private static List<LatLng> decodePolyline(String encodedPolyline)
    {
        List<LatLng> polylineList = new ArrayList<>();

        int lat = 0, lng = 0, dlat, dlng, b, shift, result;
        int len = encodedPolyline.length(), index = 0;

        while (index < len)
        {

            shift = 0;
            result = 0;

            while(true)
            {
                // After 63 is subtracted, each character carries five data bits. Bit 0x20 means
                // another chunk follows, and the chunks fill in from the lowest bits upward.
                b = (int) encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;

                if (b < 0x20)
                {
                    break;
                }
            }

            if ((result & 1) != 0)
            {
                // The lowest bit marks a negative delta: a result of 3 decodes to ~1, which is -2,
                // while 4 decodes to 2.
                dlat = ~(result >> 1);
            } else
            {
                dlat = result >> 1;
            }

            lat+= dlat;
            shift = 0;
            result = 0;

            while (true)
            {
                b = (int) encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if(b < 0x20) {
                    break;
                }
            }

            if ((result & 1) != 0)
            {
                dlng = ~(result >> 1);
            }
            else
            {
                dlng = result >> 1;
            }
            lng += dlng;

            // Coordinates are accumulated as integers scaled by 100000, so 3785000 becomes 37.85.
            double x = (double)lat/100000;
            double y = (double)lng/100000;

            LatLng p = new LatLng(x, y);
            polylineList.add(p);
        }

        return polylineList;
    }

    /**
     * Returns the sum of the leg distances, so legs of 1200 and 800 give 2000. On a JSONException,
     * including an empty routes array, it prints the trace and returns 0 without touching the
     * list, because every read happens before addAll.
     */
    public static int parseDirections(JSONObject json, List<LatLng> polyline)
    {
        try {
            JSONArray jsonRoutes = json.getJSONArray("routes");
            JSONObject route = jsonRoutes.getJSONObject(0);
            JSONObject poly = route.getJSONObject("overview_polyline");

            String encodedPolyline = poly.getString("points");
            String status = json.getString("status");
            JSONArray legs = (JSONArray) route.get("legs");
            int totalDistance = 0;
            for (int i = 0; i < legs.length(); i++)
            {
                JSONObject distanceObject = (JSONObject) ((JSONObject) legs.get(i)).get("distance");
                totalDistance += (int) distanceObject.get("value");
                Log.d("distance", "total distance is " + (int) distanceObject.get("value"));
            }

            Log.d("test: ", encodedPolyline);


            polyline.addAll(decodePolyline(encodedPolyline));
            return totalDistance;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;


    }
}
