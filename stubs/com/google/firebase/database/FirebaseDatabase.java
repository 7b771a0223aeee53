/*
 * Stand-in for the Firebase Realtime Database client (not served from Maven Central). The whole
 * database is one JSON file on this machine, named by the system property
 * "firebase.database.file" (default stubs/firebase-database.json); every database URL reads it.
 */
package com.google.firebase.database;

public final class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private boolean persistenceEnabled = true;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Nothing is cached on disk by this stand-in; the flag is only kept. */
    public void setPersistenceEnabled(boolean enabled) {
        // Accepted at any time here; Firebase throws once the instance has been used.
        persistenceEnabled = enabled;
    }

    /** The root of the database, whatever the URL. */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(System.getProperty(FILE_PROPERTY, "stubs/firebase-database.json"));
    }
}
