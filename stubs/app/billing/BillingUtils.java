// Stand-in for the billing library's helpers: supported when its client class is present; records what is sent.
package app.billing;

import java.util.ArrayList;
import java.util.List;

public final class BillingUtils {
    public static final List<Object> sent = new ArrayList<>();

    private BillingUtils() {
    }

    public static boolean isSupported() {
        return BillingClasses.findClass("com.android.billingclient.api.BillingClient") != null;
    }

    public static synchronized void sendEvents(List<Object> events, String appId) {
        sent.addAll(events);
    }
}
