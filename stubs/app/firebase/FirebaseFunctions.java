// Stand-in for Firebase Cloud Functions' FirebaseFunctions: one shared instance, no calls made here.
package app.firebase;

public final class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    /**
     * This needs no initialized app, unlike Firebase's getInstance, which throws
     * IllegalStateException when no default app exists.
     */
    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }
}
