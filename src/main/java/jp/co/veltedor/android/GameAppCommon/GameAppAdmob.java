/*
 * Loads ads with one AdRequest for both the banner and the interstitial, then runs the layout
 * callback if one was set. The callback must be set before initAdmob to be run.
 * showAdMobInterstitialAd shows nothing until initAdmob has created the interstitial.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// AdMob用コンポーネント: the banner in the layout and the interstitial.
public class GameAppAdmob {

    private InterstitialAd mInterstitialAd;
    private Runnable mUpdateAdviewLayoutCallback;

    public void setUpdateAdviewLayoutCallback(Runnable callback) {
        mUpdateAdviewLayoutCallback = callback;
    }

    public void initAdmob(Activity activity, AdView adView, String bannerId, String interstitialId) {
        AdRequest request = new AdRequest.Builder().build();
        // A null AdView skips the banner; the interstitial still loads.
        if (adView != null) {
            adView.setAdUnitId(bannerId);
            adView.loadAd(request);
        }
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(interstitialId);
        mInterstitialAd.loadAd(request);

        // Runs right after the loads are requested, not when an ad arrives.
        if (mUpdateAdviewLayoutCallback != null) {
            mUpdateAdviewLayoutCallback.run();
        }
    }

    public void showAdMobInterstitialAd(Activity activity, Handler handler, Runnable callback) {
        // Before initAdmob there is no interstitial and nothing happens.
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }
}
