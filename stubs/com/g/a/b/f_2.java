package com.g.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Universal Image Loader's ImageLoader under its obfuscated name: hands on to the
 * served library's instance.
 */
public final class f_2 {
    private f_2() {
    }

    /** getInstance. */
    public static ImageLoader a() {
        return ImageLoader.getInstance();
    }
}
