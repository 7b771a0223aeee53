/*
 * Both callbacks do the same thing. The configuration they receive, loaded or fallback, becomes
 * the view model's gameConfigs value, so observers rebuild the game list without knowing which
 * case happened.
 */
package app.belmerix.game;

import callback.ConfigCallback;

import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration;

/**
 * Puts the loaded configuration, or the bundled games after a failure, on the view model, whose
 * observers then build the game list.
 */
public final class GameConfigListener implements ConfigCallback {

    public final GameConfigViewModel viewModel;

    public GameConfigListener(GameConfigViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLoaded(FirebaseGameConfiguration configuration) {
        viewModel.gameConfigs.setValue(configuration);
    }

    @Override
    public void onFailed(FirebaseGameConfiguration configuration) {
        // A failure still sets a value, so the list is built from the bundled games rather than
        // left empty.
        viewModel.gameConfigs.setValue(configuration);
    }
}
