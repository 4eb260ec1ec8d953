// Stand-in for an ad-revenue tracking SDK's entry point: records that it was initialized and started.
package app.tracking;

public class AdRevenueLogger {
    public static boolean initialized;
    public static boolean started;

    private AdRevenueLogger() {
    }

    public static void init() {
        initialized = true;
    }

    public static void start() {
        started = true;
    }
}
