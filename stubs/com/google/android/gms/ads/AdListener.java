// Stand-in for the Google ads SDK's ad event callbacks: the stand-in ads never load, so none is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
