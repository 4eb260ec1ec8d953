// Stand-in for an ad-revenue tracking SDK's revenue event: source, currency, revenue and the ad's unit and adapter.
package analytics;

public class AdRevenueEvent {
    public final String source;
    public final String currency;
    public final double revenue;
    public String adUnitId;
    public String networkAdapter;

    public AdRevenueEvent(String source, String currency, double revenue) {
        this.source = source;
        this.currency = currency;
        this.revenue = revenue;
    }

    public AdRevenueEvent setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdRevenueEvent setNetworkAdapter(String networkAdapter) {
        this.networkAdapter = networkAdapter;
        return this;
    }
}
