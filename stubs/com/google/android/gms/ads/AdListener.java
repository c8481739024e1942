// Stand-in for Google Mobile Ads' AdListener: callbacks that are never fired since no ad is shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
