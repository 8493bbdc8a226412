/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt here). Loads are answered
 * through the listener on the main thread after loadAd returns; a loaded ad, once shown, is opened
 * and then closed by the viewer, both after show returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener()
    {
    };
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest request)
    {
        // A missing unit id fails through the listener; the SDK throws IllegalStateException.
        handler.post(() -> loaded = request.answer(adUnitId, adListener));
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        handler.post(() -> adListener.onAdOpened());
        handler.post(() -> adListener.onAdClosed());
    }
}
