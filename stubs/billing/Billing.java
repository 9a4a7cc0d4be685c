package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which is not rebuilt: it takes no payment, so
 * every purchase answers unpaid.
 */
public final class Billing {
    private Billing() {
    }

    /** Buys the product; true once it is paid. */
    public static boolean purchase(Activity activity, int productId) {
        return false;
    }
}
