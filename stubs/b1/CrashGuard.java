// Stand-in for a crash guard: never disables a class; records the errors it is handed.
package b1;

import java.util.ArrayList;
import java.util.List;

public final class CrashGuard {
    public static final List<Throwable> errors = new ArrayList<>();

    private CrashGuard() {
    }

    public static boolean isDisabled(Object owner) {
        return false;
    }

    public static synchronized void handleError(Throwable error, Object owner) {
        errors.add(error);
    }
}
