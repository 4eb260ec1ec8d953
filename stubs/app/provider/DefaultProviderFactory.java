// Stand-in for a Firebase App Check provider factory (the one the app installs at start).
package app.provider;

public final class DefaultProviderFactory {
    private DefaultProviderFactory() {
    }

    public static DefaultProviderFactory create() {
        return new DefaultProviderFactory();
    }
}
