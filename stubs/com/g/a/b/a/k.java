package com.g.a.b.a;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Stand-in for Universal Image Loader's PauseOnScrollListener under its obfuscated name: the
 * served library's listener.
 */
public final class k extends PauseOnScrollListener {
    public k(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
