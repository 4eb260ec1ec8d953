// Stand-in for a crash guard: a class that has handed it an error is disabled from then on.
package b1;

import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Class<?>> disabled = new HashSet<>();

    private CrashGuard() {
    }

    private static Class<?> classOf(Object owner) {
        return owner instanceof Class ? (Class<?>) owner : owner.getClass();
    }

    public static synchronized boolean isDisabled(Object owner) {
        return disabled.contains(classOf(owner));
    }

    public static synchronized void handleError(Throwable error, Object owner) {
        disabled.add(classOf(owner));
    }
}
