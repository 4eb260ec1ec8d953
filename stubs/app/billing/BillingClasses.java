// Stand-in for the billing library's class lookup: finds a class by name, or null when it is absent.
package app.billing;

public final class BillingClasses {
    /** Where the billing library's classes are looked for; a test may point it elsewhere. */
    public static ClassLoader loader = BillingClasses.class.getClassLoader();

    private BillingClasses() {
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
