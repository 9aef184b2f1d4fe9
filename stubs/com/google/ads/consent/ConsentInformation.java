// Stand-in for the ads consent SDK's ConsentInformation, with only the members that GameAppGDPR calls.
// No consent server is reachable here, so the request location stays unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    static public ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
