// Stand-in for the ads SDK's AdRequest: no ad server is reachable here, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    static public class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
