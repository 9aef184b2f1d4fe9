// Stand-in for the ads SDK's banner AdView, with only the members that the app calls. Ad services are
// not rebuilt and no ad server is reachable here: it loads and shows nothing and logs what it is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    static private final String TAG = "AdView";

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
