package app.belmerix.game;

import assertions.Assertions;

import callback.ConfigCallback;

import com.belmerix.belmerix.belmerix.model.FirebaseGame;
import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;

import database.DatabaseFailure;
import database.Snapshot;
import database.SnapshotChildIterator;
import database.SnapshotChildren;
import database.SnapshotListener;

import holder.ValueHolder;

import java.util.Iterator;
import java.util.List;

import mapper.ValueMapper;

import text.StringMatching;

import tree.ChildNode;

/**
 * Fills the game configuration from a database snapshot, falling back to the games
 * bundled with the app.
 */
public final class GameConfigLoader implements SnapshotListener {
    public final ValueHolder<FirebaseGameConfiguration> configHolder;
    public final DrunkApp app;
    public final ConfigCallback listener;

    public GameConfigLoader(ValueHolder<FirebaseGameConfiguration> configHolder,
                            DrunkApp app,
                            ConfigCallback listener) {
        this.configHolder = configHolder;
        this.app = app;
        this.listener = listener;
    }

    @Override
    public final void onSnapshot(Snapshot p1) {
        Assertions.checkParameterNotNull(p1, "snapshot");
        // Clearing first makes each snapshot replace the earlier games rather than add to them.
        configHolder.value.getFirebaseGamesConfiguration().clear();

        Iterator<ChildNode> childNodes = p1.indexedNode.iterator();
        SnapshotChildren children = new SnapshotChildren(p1, childNodes);
        SnapshotChildIterator childIterator = new SnapshotChildIterator(children);
        // The listener is called once per top-level child, each time with the list built so far.
        // An empty snapshot leaves the list empty and never notifies.
        while (childIterator.hasNext()) {
            Snapshot configurationFromFirebaseSnapshot = (Snapshot) childIterator.next();
            String key = configurationFromFirebaseSnapshot.reference.getKey();
            Assertions.checkNotNull(key);
            // A child whose key contains this text supplies games from its own children. Any other
            // child appends the bundled games instead, once for each such child.
            boolean found = StringMatching.contains(key, "FirebaseGameConfiguration");

            if (found) {
                Iterator<ChildNode> gameNodes = configurationFromFirebaseSnapshot.indexedNode.iterator();
                SnapshotChildren gameChildren = new SnapshotChildren(configurationFromFirebaseSnapshot, gameNodes);
                SnapshotChildIterator gameIterator = new SnapshotChildIterator(gameChildren);
                while (gameIterator.hasNext()) {
                    Snapshot gameSnapshot = (Snapshot) gameIterator.next();
                    FirebaseGame game = ValueMapper.convert(gameSnapshot.indexedNode.node.getValue(), FirebaseGame.class);
                    List<FirebaseGame> gameList =
                            configHolder.value.getFirebaseGamesConfiguration();
                    // A null conversion fails the assertion before the list is changed.
                    Assertions.checkNotNull(game);
                    gameList.add(game);
                }
            } else {
                configHolder.value.getFirebaseGamesConfiguration().addAll(app.getGames());
            }
            listener.onLoaded(configHolder.value);
        }
    }

    @Override
    public final void onFailure(DatabaseFailure p1) {
        Assertions.checkParameterNotNull(p1, "error");
        // The list is not cleared here, so the bundled games are added after whatever is already
        // there.
        configHolder.value.getFirebaseGamesConfiguration().addAll(app.getGames());
        listener.onFailed(configHolder.value);
    }
}
