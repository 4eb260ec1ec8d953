// Stand-in for an ad-revenue tracking SDK's revenue logger: keeps each logged paid event.
package revenue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdRevenueLogger {
    // Each entry: valueMicros, currency, precision, adUnitId, networkAdapter.
    public static final List<List<Object>> logged = new ArrayList<>();

    private AdRevenueLogger() {
    }

    public static void logRevenue(long valueMicros, String currency, int precision, String adUnitId, String networkAdapter) {
        logged.add(Arrays.asList(valueMicros, currency, precision, adUnitId, networkAdapter));
    }
}
