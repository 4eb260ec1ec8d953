// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: defaults from XML, fetches from SERVER_VALUES.
package com.google.firebase.remoteconfig;

import android.content.Context;
import app.sdk.SdkInitializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    /** What the Remote Config server holds; empty, as no server is reached here. Tests may fill it. */
    public static final Map<String, String> SERVER_VALUES = new ConcurrentHashMap<>();

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            Context context = SdkInitializer.getContext();
            if (context == null) {
                throw new IllegalStateException("SdkInitializer.initialize(context) has not run");
            }
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are stored only; the minimum fetch interval, which throttles fetches in the
        // SDK, has no effect here.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        defaults.putAll(DefaultsXmlParser.getDefaultsFromXml(context, resourceId));
        return Tasks.forResult(null);
    }

    /** Activates the server's values; the result tells whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        // Reads SERVER_VALUES at once with no network call, so the returned task is already
        // complete.
        Map<String, String> fetched = new HashMap<>(SERVER_VALUES);
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
