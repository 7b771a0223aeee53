/*
 * Works on the count kept on the fragment. Example: at 4, a lowering tap gives 3 and the label
 * shows 3. At 2, further lowering taps do nothing.
 */
package app.ui.avatar

import android.view.View
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerNumberSelectionFragment

/**
 * Drunk World player count: index 0 stores the count and opens the names screen, any other index
 * lowers the count, down to two.
 */
class ButtonClickListener(private val fragment: PlayerNumberSelectionFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 0) {
            // gameSettings and countText must be set on the fragment before a tap, or the !!
            // throws.
            fragment.gameSettings!!.noPlayers = fragment.playerCount
            DrunkApp.accessor.instance.putValue("DRUNK_WORLD_GAME_SETTINGS", fragment.gameSettings!!)
            fragment.activity.navigateToFragment("DRUNK_WORLD_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID")
        } else if (fragment.playerCount > 2) {
            fragment.playerCount = fragment.playerCount - 1
            fragment.countText!!.text = fragment.playerCount.toString()
        }
    }
}
