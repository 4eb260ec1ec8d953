// Stand-in for the billing library's class lookup: finds a class by name, or null when it is absent.
package app.billing;

public final class BillingClasses {
    private BillingClasses() {
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
