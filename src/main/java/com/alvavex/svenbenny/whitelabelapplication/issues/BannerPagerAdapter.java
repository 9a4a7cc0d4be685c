/*
 * A pager adapter that builds one centre-cropped image view per banner, loading its image by URL
 * through the shared image loader. Each page view is itself the key object, which isViewFromObject
 * compares and destroyItem removes.
 */
package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvavex.svenbenny.serviceplus.pojos.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import installation.android.app.R;

import java.util.List;

/**
 * The banners' pages, each its banner's image.
 */
final class BannerPagerAdapter extends PagerAdapter {
    private final Fragment fragment;
    /**
     * Held, not copied, so the caller must notify the pager after changing the list.
     */
    private final List<Banner> banners;

    /** The pages are views of the fragment's activity; they need no fragment manager. */
    BannerPagerAdapter(Fragment fragment, FragmentManager fragmentManager, List<Banner> banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment must be attached, since its activity builds the view.
        ImageView image = new ImageView(fragment.getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey background shows while the image is loading, or if it never loads.
        image.setBackgroundResource(R.color.solid_grey_160);
        // Loads asynchronously from the banner's image URL.
        ImageLoader.getInstance().displayImage(banners.get(position).getImageUrl(), image);
        // The adapter itself adds the page, and destroyItem removes it again.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
