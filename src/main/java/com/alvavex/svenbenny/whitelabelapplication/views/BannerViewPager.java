/*
 * Reports touches on the banner pager to a BannerViewPagerListener and still passes every event on
 * to ViewPager, so swiping works while the rotation is paused.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banners' pager: touching it stops the banner rotation, letting go resumes it.
 */
public final class BannerViewPager extends ViewPager {
    private BannerViewPagerListener listener;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no listener set, the pager behaves as a plain ViewPager.
        if (listener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                listener.stopBannerRotation();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.resumeBannerRotation();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
