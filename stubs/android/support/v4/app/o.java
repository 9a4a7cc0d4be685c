package android.support.v4.app;

/**
 * Stand-in for the shrunk support library's transaction class under its obfuscated name: the
 * FragmentTransaction that FragmentManager.a() begins.
 */
public final class o extends FragmentTransaction {
    o(android.app.FragmentTransaction t) {
        super(t);
    }
}
