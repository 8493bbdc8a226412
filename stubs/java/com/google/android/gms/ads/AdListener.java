/*
 * Stand-in for the AdMob SDK's AdListener (an ad service, not rebuilt here): the callbacks that the
 * project overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdLoaded()
    {
    }

    public void onAdOpened()
    {
    }
}
