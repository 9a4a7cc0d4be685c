package android.support.v4.app;

/**
 * Stand-in for the shrunk support library's DialogFragment under its obfuscated name.
 */
public class c_2 extends DialogFragment {
    /** setStyle. */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }
}
