package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;

// eu用，gdpr: the ads consent is asked where the location is in the EEA or unknown.
public class GameAppGDPR {

    static public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }
}
