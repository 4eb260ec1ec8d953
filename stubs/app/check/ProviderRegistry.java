// Stand-in for Firebase App Check's registry (FirebaseAppCheck): records the installed provider factory.
package app.check;

import app.provider.DefaultProviderFactory;

public final class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private volatile DefaultProviderFactory providerFactory;

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void installProviderFactory(DefaultProviderFactory factory) {
        providerFactory = factory;
    }

    public DefaultProviderFactory getProviderFactory() {
        return providerFactory;
    }
}
