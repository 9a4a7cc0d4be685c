package android.support.v4.app;

/**
 * Stand-in for the shrunk support library's FragmentTransaction: its members over the framework's
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    /** add. */
    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        t.add(containerViewId, fragment, tag);
        return this;
    }

    /** remove. */
    public FragmentTransaction a(Fragment fragment) {
        t.remove(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        t.addToBackStack(name);
        return this;
    }

    /** addToBackStack. */
    public FragmentTransaction a(String name) {
        return addToBackStack(name);
    }

    /** commit. */
    public int a() {
        return t.commit();
    }
}
