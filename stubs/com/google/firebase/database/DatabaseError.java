/*
 * Stand-in for Firebase's DatabaseError.
 */
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    /**
     * Public here; Firebase builds errors through static factories instead.
     */
    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
