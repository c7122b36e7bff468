package com.callevik.android.utils;

import android.content.Context;
import android.net.NetworkInfo;

import com.callevik.android.utils.connectivity.monitor.NetworkUtils;

/**
 * Groups reached as ColorUtils2.FeatureFlags, ColorUtils2.NavigationUtils and
 * ColorUtils2.NetworkHolder.
 */
public class ColorUtils2 {

    /** The flags of {@link com.callevik.android.utils.FeatureFlags}. */
    public static class FeatureFlags extends com.callevik.android.utils.FeatureFlags {
    }

    /** The helpers of {@link com.callevik.android.utils.NavigationUtils}. */
    public static class NavigationUtils extends com.callevik.android.utils.NavigationUtils {
    }

    public static class NetworkHolder {
        public static class Connectivity {
            public static class Lookup {
                /**
                 * The active network, or null when the device is offline.
                 */
                public static NetworkInfo getNetworkInfo(Context context) {
                    return NetworkUtils.getActiveNetworkInfo2(context);
                }
            }
        }
    }
}
