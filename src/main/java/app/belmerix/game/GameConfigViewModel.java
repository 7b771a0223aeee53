/*
 * Holds the game configuration as LiveData with no initial value, so observers get the
 * configuration once it is posted and the data outlives configuration changes.
 */
package app.belmerix.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration;

public final class GameConfigViewModel extends ViewModel {

    public MutableLiveData<FirebaseGameConfiguration> gameConfigs;

    public GameConfigViewModel() {
        gameConfigs = new MutableLiveData<>();
    }
}
