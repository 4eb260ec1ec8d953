// Stand-in for the Firebase Kotlin entry object (Firebase), the receiver of the getFunctions extension.
package firebase;

public final class FirebaseEntry {
    public static final FirebaseEntry INSTANCE = new FirebaseEntry();

    private FirebaseEntry() {
    }
}
