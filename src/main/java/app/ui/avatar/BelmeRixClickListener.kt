/*
 * One class serves two buttons, told apart by the index given at creation. The start button
 * changes the home fragment's own settings object and stores that object under the shared Drunk
 * World key before moving on by fragment id.
 */
package app.ui.avatar

import android.view.View
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixHomeFragment
import enums.GameCategory

/**
 * Drunk World home: index 0 starts a cities game, any other index opens the settings.
 */
class BelmeRixClickListener(private val fragment: BelmeRixHomeFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 0) {
            // The category is stored with the home's settings before the game mode is chosen.
            fragment.settings.databaseTableColumnName = GameCategory.CITY
            // Stored after the category is set, so the game mode screen gets settings that already
            // carry it.
            DrunkApp.accessor.instance.putValue("DRUNK_WORLD_GAME_SETTINGS", fragment.settings)
            fragment.activity.navigateToFragment("DRUNK_WORLD_GAME_MODE_FRAGMENT_ID")
        } else {
            fragment.activity.navigateToFragment("DRUNK_WORLD_SETTINGS_FRAGMENT_ID")
        }
    }
}
