/*
 * Builds a GameConfigViewModel whatever class is requested; because the cast is unchecked, a
 * mismatched request fails only where the result is used as the requested type.
 */
package app.belmerix.game;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GameConfigViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new GameConfigViewModel();
    }
}
