/*
 * Both methods receive a configuration, so an implementation can treat success and failure alike,
 * as GameConfigListener does.
 */
package callback;

import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration;

/**
 * Receives the game configuration once it is loaded, or the bundled games when loading failed.
 */
public interface ConfigCallback {

    void onLoaded(FirebaseGameConfiguration configuration);

    void onFailed(FirebaseGameConfiguration configuration);
}
