/*
 * Works like BelmeRixClickListener for the other pair of buttons. Index 0 puts the country
 * category on the home's settings object and stores that object under the Drunk World key. Any
 * other index only navigates.
 */
package app.ui.avatar

import android.view.View
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixHomeFragment
import enums.GameCategory

/**
 * Drunk World home: index 0 starts a countries game, any other index opens How to play.
 */
class BelmeRixOtherClickListener(private val fragment: BelmeRixHomeFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 0) {
            fragment.settings.databaseTableColumnName = GameCategory.COUNTRY
            // The category must be set before storing so the stored object carries it.
            DrunkApp.accessor.instance.putValue("DRUNK_WORLD_GAME_SETTINGS", fragment.settings)
            fragment.activity.navigateToFragment("DRUNK_WORLD_GAME_MODE_FRAGMENT_ID")
        } else {
            fragment.activity.navigateToFragment("DRUNK_WORLD_HOW_TO_PLAY_FRAGMENT_ID")
        }
    }
}
