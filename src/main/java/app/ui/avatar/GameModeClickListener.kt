/*
 * Sets the mode on the fragment's settings and stores them under the Drunk World key. Only then
 * does it follow the action to the player count screen. settings must be non-null when tapped.
 */
package app.ui.avatar

import android.os.Bundle
import android.view.View
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.ui.belmerix.GameModeSelectionFragment
import enums.GameMode

/**
 * Drunk World game mode: index 0 plays one letter for the whole game, any other index the full
 * database. The dynamic letter mode is FragmentClickListener 9.
 */
class GameModeClickListener(private val fragment: GameModeSelectionFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: index 0 gives STATIC_RANDOMISE (value 1); every other index gives FULL_DATABASE
        // (value 3).
        fragment.settings!!.gameMode = if (index == 0) GameMode.STATIC_RANDOMISE else GameMode.FULL_DATABASE
        DrunkApp.accessor.instance.putValue("DRUNK_WORLD_GAME_SETTINGS", fragment.settings!!)
        fragment.activity.navController.navigate(R.id.action_gameModeSelectionFragment_to_playerNumberSelectionFragment, Bundle())
    }
}
