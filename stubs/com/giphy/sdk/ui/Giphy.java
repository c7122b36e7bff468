// A plain stand-in for the Giphy SDK (com.giphy.sdk:ui, which no registry here serves): configuring it only
// keeps the key; nothing is fetched.
package com.giphy.sdk.ui;

import android.content.Context;

import java.util.HashMap;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();
    private String apiKey;

    private Giphy() {
    }

    /**
     * The key is only stored, with context, verificationMode and metadata ignored; the Giphy SDK
     * sets up its services here.
     */
    public void configure(Context context, String apiKey, boolean verificationMode, HashMap<String, String> metadata) {
        this.apiKey = apiKey;
    }
}
