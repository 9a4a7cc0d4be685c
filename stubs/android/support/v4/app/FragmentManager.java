package android.support.v4.app;

/**
 * Stand-in for the shrunk support library's FragmentManager: its obfuscated members over the
 * framework's android.app.FragmentManager.
 */
public final class FragmentManager {
    final android.app.FragmentManager m;

    public FragmentManager(android.app.FragmentManager m) {
        this.m = m;
    }

    /** findFragmentByTag. */
    public Fragment a(String tag) {
        return (Fragment) m.findFragmentByTag(tag);
    }

    /** beginTransaction. */
    public o a() {
        return new o(m.beginTransaction());
    }

    /** popBackStack. */
    public void c() {
        m.popBackStack();
    }
}
