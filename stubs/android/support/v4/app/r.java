package android.support.v4.app;

import android.support.v4.a.c_2;

/**
 * Stand-in for the shrunk support library's LoaderManager.LoaderCallbacks under its obfuscated
 * name.
 */
public interface r {
    /** onCreateLoader. */
    c_2<?> a();

    /** onLoadFinished. */
    void a(c_2<?> loader, Object data);

    /** onLoaderReset. */
    void b();
}
