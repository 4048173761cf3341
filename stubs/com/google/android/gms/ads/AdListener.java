// Stand-in for Google Mobile Ads' AdListener: with no ad ever loaded, none of these is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
