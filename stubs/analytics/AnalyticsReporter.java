// Stand-in for an ad-revenue tracking SDK's reporter: keeps each reported revenue event.
package analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsReporter {
    public static final List<AdRevenueEvent> reported = new ArrayList<>();

    private AnalyticsReporter() {
    }

    public static void reportAdRevenue(AdRevenueEvent event) {
        reported.add(event);
    }
}
