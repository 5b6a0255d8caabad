// Stand-in for the ironSource ad SDK: no ad network here, so banners always fail to load.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;

public final class IronSource {

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    /**
     * Empty here; ironSource's init starts its SDK for these units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Reports the failure to the banner's listener at once. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.listener != null) {
            banner.listener.onBannerAdLoadFailed(new IronSourceError());
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
