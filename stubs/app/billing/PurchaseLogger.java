// Stand-in for a billing purchase logger and its store: the app is unpaid, so no purchase is cached.
package app.billing;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PurchaseLogger {
    public static final Store store = new Store();

    public void sendBatch(String type, Runnable send) {
        send.run();
    }

    public void sendBatchAsync(String type, Runnable send) {
        new Thread(send, "purchase-" + type).start();
    }

    public static final class Store {
        private final AtomicBoolean enabled = new AtomicBoolean(true);
        private final List<Object> cachedEvents = new ArrayList<>();
        private volatile String appId;

        public PurchaseLogger getLogger(Context context) {
            appId = context.getPackageName();
            return new PurchaseLogger();
        }

        public AtomicBoolean enabled() {
            return enabled;
        }

        public List<Object> cachedEvents() {
            return cachedEvents;
        }

        public String appId() {
            return appId;
        }
    }
}
