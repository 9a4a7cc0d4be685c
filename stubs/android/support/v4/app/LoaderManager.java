package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;

/**
 * Stand-in for the shrunk support library's LoaderManager: initLoader over the framework's
 * android.app.LoaderManager.
 */
public final class LoaderManager {
    final android.app.LoaderManager m;

    LoaderManager(android.app.LoaderManager m) {
        this.m = m;
    }

    /** initLoader. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void a(int id, Bundle args, final r callbacks) {
        m.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int loaderId, Bundle loaderArgs) {
                return callbacks.a();
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                callbacks.a((android.support.v4.a.c_2) loader, data);
            }

            @Override
            public void onLoaderReset(Loader loader) {
                callbacks.b();
            }
        });
    }
}
