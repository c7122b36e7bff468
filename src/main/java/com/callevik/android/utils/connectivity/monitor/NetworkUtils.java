/*
 * Static helpers that read the active network from the system connectivity service and classify it
 * by type, connection state and link speed.
 */
package com.callevik.android.utils.connectivity.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtils {

  /**
   * Returns null both when no network is active and when the service lookup throws, so callers
   * treat failure as offline.
   */
  public static NetworkInfo getActiveNetworkInfo(Context context) {
    NetworkInfo ni;
    try {
      ConnectivityManager cManager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      ni = cManager.getActiveNetworkInfo();
    } catch (Exception ex) {
      System.out.println("CheckConnectivity Exception: " + ex.getMessage());
      Log.v("connectivity", ex.toString());
      ni = null;
    }
    return ni;
  }

  public static boolean isOnline(Context context) {
    NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(context);
    // Counts a network that is still connecting as online, unlike the Wi-Fi and mobile checks,
    // which require a completed connection.
    return (ni != null && ni.isConnectedOrConnecting());
  }

  /**
   * Types other than Wi-Fi and cellular, such as the -1 used for a default monitor, fall back to
   * any active network.
   */
  public static boolean isConnectedForType(Context context, int type) {
    switch (type) {
      case NetworkCapabilities.TRANSPORT_WIFI:
        return isWifiConnected(context);

      case NetworkCapabilities.TRANSPORT_CELLULAR:
        return isMobileConnected(context);

      default:
        return isOnline(context);
    }
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(context);
    return (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI);
  }

  public static boolean isMobileConnected(Context context) {
    NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(context);
    return (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE);
  }

  /**
   * False with no network or one not yet connected; otherwise the active network's type and
   * subtype decide.
   */
  public static boolean isFastConnected(Context context) {
    NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(context);
    boolean isFastConnected = false;
    if (ni != null && ni.isConnected()) {
      isFastConnected = isFastNetworkType(ni.getType(), ni.getSubtype());
    }
    return isFastConnected;
  }

  public static boolean isFastNetworkType(int networkType, int subType) {
    switch (networkType) {
      case NetworkCapabilities.TRANSPORT_WIFI:
        return true;

      // Cellular counts as fast only for the listed higher-speed subtypes; for example LTE is
      // fast, and any unlisted subtype is not.
      case NetworkCapabilities.TRANSPORT_CELLULAR:
        switch (subType) {
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            return true;

          default:
            return false;
        }

      default:
        return false;
    }
  }
}
