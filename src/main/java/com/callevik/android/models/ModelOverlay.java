/*
 * Pairs a form answer with a map position in two public fields.
 */
package com.callevik.android.models;

import com.google.android.gms.maps.model.LatLng;

public class ModelOverlay {
	public ModelFormAnswer modelFormAnswer;
	public LatLng latLng;

}
