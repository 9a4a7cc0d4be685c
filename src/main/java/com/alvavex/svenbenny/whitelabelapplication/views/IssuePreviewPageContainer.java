/*
 * Lets pages outside the pager's own bounds show and respond to touches. Clipping is turned off on
 * both the container and the pager, and touches that reach the container are forwarded to the
 * pager.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the preview pager and shows its neighbouring pages beside it; touches there go to the
 * pager.
 */
public final class IssuePreviewPageContainer extends FrameLayout {
    private ViewPager pager;

    public IssuePreviewPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setClipChildren(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setViewPager must run before the first touch reaches here, or pager is null.
        return pager.dispatchTouchEvent(event);
    }
}
