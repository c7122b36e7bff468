/*
 * Extends the Universal Image Loader downloader so that each HTTP connection it opens also gets
 * request headers, taken from the extra object passed with that image request.
 */
package com.callevik.android;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The image loader's downloader: each request carries the headers that the display options hand
 * over as "extra for downloader" (the session's auth header), so images behind the API load.
 */
public class ImageFetchListener extends BaseImageDownloader {

    public ImageFetchListener(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Only a Map extra adds headers; any other extra, or null, leaves the connection as the
        // base downloader built it.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet()) {
                // Entries with a null key or value are skipped; the rest are sent as strings, so a
                // value of 5 becomes the header value "5".
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey().toString(), header.getValue().toString());
                }
            }
        }
        return connection;
    }
}
