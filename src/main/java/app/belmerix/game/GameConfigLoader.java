/*
 * Database listener that rebuilds the shared configuration's game list from a snapshot and reports
 * it through the callback. Each top-level child is checked: keys containing the configuration
 * marker have their children read as games; any other key appends the app's bundled games. On
 * cancellation the bundled games are appended and the failure callback receives the same holder.
 * The caller must set configHolder.element to a non-null configuration before any callback runs.
 */
package app.belmerix.game;

import kotlin.jvm.internal.Intrinsics;

import callback.ConfigCallback;

import com.belmerix.belmerix.belmerix.model.FirebaseGame;
import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Fills the game configuration from a database snapshot, falling back to the games
 * bundled with the app.
 */
public final class GameConfigLoader implements ValueEventListener {
    /**
     * Shared holder; the caller keeps the same reference and sees every change made here.
     */
    public final Ref.ObjectRef<FirebaseGameConfiguration> configHolder;
    public final DrunkApp app;
    public final ConfigCallback listener;

    public GameConfigLoader(Ref.ObjectRef<FirebaseGameConfiguration> configHolder,
                            DrunkApp app,
                            ConfigCallback listener) {
        this.configHolder = configHolder;
        this.app = app;
        this.listener = listener;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        // Clearing first means a repeated data change replaces the earlier list instead of
        // appending to it.
        configHolder.element.getFirebaseGamesConfiguration().clear();

        Iterator<DataSnapshot> childIterator = snapshot.getChildren().iterator();
        while (childIterator.hasNext()) {
            DataSnapshot configurationFromFirebaseSnapshot = childIterator.next();
            String key = configurationFromFirebaseSnapshot.getKey();
            Intrinsics.checkNotNull(key);
            // Case-sensitive substring match, since ignoreCase is false; a key such as
            // "myFirebaseGameConfiguration2" also matches.
            boolean found = StringsKt.contains(key, "FirebaseGameConfiguration", false);

            if (found) {
                Iterator<DataSnapshot> gameIterator = configurationFromFirebaseSnapshot.getChildren().iterator();
                while (gameIterator.hasNext()) {
                    DataSnapshot gameSnapshot = gameIterator.next();
                    FirebaseGame game = gameSnapshot.getValue(FirebaseGame.class);
                    List<FirebaseGame> gameList =
                            configHolder.element.getFirebaseGamesConfiguration();
                    // getValue returns null for a child with no data, and this check then throws
                    // instead of adding null.
                    Intrinsics.checkNotNull(game);
                    gameList.add(game);
                }
            } else {
                // Runs once per non-matching child, so two such children append the bundled games
                // twice.
                configHolder.element.getFirebaseGamesConfiguration().addAll(app.getGames());
            }
            // Called inside the loop, once per top-level child: with three children the callback
            // fires three times, each time with the list built so far, and never for an empty
            // snapshot.
            listener.onLoaded(configHolder.element);
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The list is not cleared here, so the bundled games go after any entries already held.
        configHolder.element.getFirebaseGamesConfiguration().addAll(app.getGames());
        listener.onFailed(configHolder.element);
    }
}
