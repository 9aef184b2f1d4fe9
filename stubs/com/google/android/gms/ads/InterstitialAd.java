// Stand-in for the ads SDK's InterstitialAd, with only the members that GameAppAdmob calls. Ad services
// are not rebuilt and no ad server is reachable here: it loads and shows nothing and logs what it is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    static private final String TAG = "InterstitialAd";

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd");
    }

    public void show() {
        Log.i(TAG, "show");
    }
}
