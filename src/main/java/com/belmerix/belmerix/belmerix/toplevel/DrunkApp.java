package com.belmerix.belmerix.belmerix.toplevel;

import app.BaseApplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmerix.belmerix.belmerix.model.FirebaseGame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Init application instance that holds some common
 * functionalities in the game. Can hold data on the level of application
 * such as preferences or values that can be read by e.g. Fragments
 * @see Application documentation for standard functionality
 * */
public final class DrunkApp extends BaseApplication {
    /**
     * Insertion-ordered. Calling putValue with an existing key replaces the value but keeps the
     * key's original position.
     */
    public LinkedHashMap valueMap = new LinkedHashMap<>();
    /**
     * Set in onCreate and null before that. getInstance turns the null into an exception.
     */
    public static DrunkApp instance;
    public String currentGame;
    /*
    * Accessor for object to achieve
    * something close to a singleton.
    * */
    public static final InstanceAccessor accessor = new InstanceAccessor();


    /**
     * Builds a new list on every call: three entries, with "belmerix" at index 1 between two
     * "empty" entries. Callers that index by position depend on this order.
     */
    public final List<FirebaseGame> getGames() {
        List<FirebaseGame> gameList = new ArrayList<>();
        FirebaseGame empty = new FirebaseGame();
        empty.setGame("empty");
        FirebaseGame game = new FirebaseGame();
        game.setGame("belmerix");
        FirebaseGame empty1 = new FirebaseGame();
        empty1.setGame("empty");
        gameList.add(empty);
        gameList.add(game);
        gameList.add(empty1);
        return gameList;
    }

    /**
     * Returns an integer preference for localstorage
     * using a given key. if no key, the value is 0
     * @param key the key of the integer to retrieve
     * from localstorage
     * @return Integer holding the value stored using specified
     * key
     * */
    public final Integer getIntPreference(String key) {
        // All four preference methods must use this same file name and mode 0 (MODE_PRIVATE). A
        // different name reads a separate, empty store.
        SharedPreferences prefs = this.getSharedPreferences("TCGM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Returns 0 both for a missing key and for a stored 0. A key stored with another type
        // makes getInt throw ClassCastException.
        return prefs.getInt(key, 0);
    }

    /**
     * Returns a long preference for localstorage
     * using a given key. if no key, the value is 0
     * @param key the key of the long to retrieve
     * from local storage
     * @return Long holding the value stored using the specified
     * key.
     * */
    public final Long getLongPreference(String key) {
        SharedPreferences prefs = this.getSharedPreferences("TCGM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Returns 0 for a missing key as well as for a stored 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Puts an integer into the shared preference
     * repository on the local storage using the
     * given key. Overrides the existing value
     * @param key key of the int to overwrite
     * in localstorage
     * @param value new value of the int
     * */
    public final void putIntPreference(String key, int value) {
        SharedPreferences prefs = this.getSharedPreferences("TCGM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory value at once and writes to disk in the background. No
        // success result is returned.
        editor.apply();
    }

    /**
     * Puts a long into the shared preference
     * repository on the local storage using the
     * given key. Overrides the existing value
     * @param key key of the long to overwrite
     * in localstorage
     * @param value new value of the long
     * */
    public final void putLongPreference(String key, long value) {
        SharedPreferences prefs = this.getSharedPreferences("TCGM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Puts a value in an instance local object that can be read and written by fragments
     * @param key the key of the value stored.
     * @param value the value of the object for the given key.
     * */
    public final void putValue(String key, Object value) {
        // Null values are rejected. The key is not checked, and LinkedHashMap accepts a null key.
        Intrinsics.checkNotNullParameter(value, "value");
        this.valueMap.put(key, value);
    }

    /**
     * Stores the created application as the shared instance
     * @see Application.onCreate()
     * */
    @Override
    public final void onCreate() {
        super.onCreate();
        // The instance is published only after super.onCreate() has completed.
        instance = this;
    }

    /**
     * Access object for the application instance
     * */
    public static final class InstanceAccessor {

        /**
         * returns instance of application, throws exception if not initialized
         * */
        public final DrunkApp getInstance() {
            DrunkApp app = DrunkApp.instance;
            // This throws if called before onCreate has run. The call above already throws, so
            // throw null only ends the path ahead of the return.
            if (app == null) {
                Intrinsics.throwUninitializedProperty("instance");
                throw null;
            }
            return app;
        }
    }
}
