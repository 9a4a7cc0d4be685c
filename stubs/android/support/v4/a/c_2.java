package android.support.v4.a;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Stand-in for the shrunk support library's Loader under its obfuscated name: the framework's
 * AsyncTaskLoader, which loads off the main thread.
 */
public abstract class c_2<D> extends AsyncTaskLoader<D> {
    public c_2(Context context) {
        super(context);
    }
}
