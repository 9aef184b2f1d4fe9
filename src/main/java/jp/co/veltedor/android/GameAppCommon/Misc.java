package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

public class Misc {

    // A phone is a device whose screen is smaller than the large size class.
    static public boolean IsPhone(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Seconds since boot, on a clock that does not jump.
    static public double ClockTimeSecond() {
        return SystemClock.uptimeMillis() / 1000.0;
    }
}
