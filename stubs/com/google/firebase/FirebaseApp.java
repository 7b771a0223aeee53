/*
 * Stand-in for Firebase's FirebaseApp (Firebase is not served from Maven Central). The app is
 * always taken as initialised, with its database read from a local file; see FirebaseDatabase.
 */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * Ignores context; Firebase returns an empty list until initialised.
     */
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.singletonList(DEFAULT);
    }
}
