/*
 * Stand-in for the AdMob SDK's MobileAds (an ad service, not rebuilt here). It takes the app id and
 * has no ad account to reach, so there is nothing more to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
    }
}
