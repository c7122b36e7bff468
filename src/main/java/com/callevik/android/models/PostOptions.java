/*
 * Holds the localised delete label, read from app resources once when the class loads.
 */
package com.callevik.android.models;

import com.png.android.R;
import com.callevik.android.ApplicationFile;

public class PostOptions {

	public static final String	DELETE	= ApplicationFile.getInstance().getContext().getString( R.string.delete );

}
