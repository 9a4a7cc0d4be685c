/*
 * BannerViewPager calls stop on a press and resume on release or cancel.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

/**
 * Told when the banners are touched, so that they stop rotating meanwhile.
 */
public interface BannerViewPagerListener {
    void stopBannerRotation();

    void resumeBannerRotation();
}
