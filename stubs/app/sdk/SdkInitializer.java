// Stand-in for the Firebase app start (FirebaseApp.initializeApp): records the application context.
package app.sdk;

import android.content.Context;

public final class SdkInitializer {
    private static volatile Context context;

    private SdkInitializer() {
    }

    public static void initialize(Context context) {
        SdkInitializer.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
