/*
 * Sets up the player-count screen: it inflates the layout, starts the paired left/right image
 * animation, reads the game settings from the app's shared value map and picks the highest allowed
 * count from the category and game mode. setCountControls has to run after the views are found,
 * because it resets the count to 2, shows it and attaches the plus and minus listeners. The submit
 * button is wired last.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.avatar.ButtonClickListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import enums.GameCategory
import enums.GameMode
import app.listeners.ArenaClickListener

class PlayerNumberSelectionFragment : Fragment() {
    internal lateinit var activity: MainActivity
    private var leftImage: ImageView? = null
    private var rightImage: ImageView? = null
    var submitButton: Button? = null
    var plusButton: Button? = null
    var minusButton: Button? = null
    @JvmField var countText: TextView? = null
    /**
     * Starts at DEFAULT_VALUE (0) and keeps that value until one of the category branches below
     * resets it to 2.
     */
    @JvmField var playerCount = DEFAULT_VALUE
    var gameSettings: GameConfigurationSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedLayout = inflater.inflate(R.layout.fragment_dw_player_number_selection, container, false)

        this.leftImage = inflatedLayout.findViewById(R.id.multiplayerLeftIV)
        this.rightImage = inflatedLayout.findViewById(R.id.multiplayerRightIV)
        this.submitButton = inflatedLayout.findViewById(R.id.submitB)
        this.plusButton = inflatedLayout.findViewById(R.id.plusB)
        this.minusButton = inflatedLayout.findViewById(R.id.minusB)
        this.countText = inflatedLayout.findViewById(R.id.playerNumberIncrementTV)
        // Shows the starting value at once, so the counter is never blank, even when no category
        // branch below matches.
        this.countText!!.text = playerCount.toString()

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        val rightAnimation = AnimatorInflater.loadAnimator(activity, R.animator.move_right_multi) as AnimatorSet
        rightAnimation.setTarget(rightImage)
        val leftAnimation = AnimatorInflater.loadAnimator(activity, R.animator.move_left_multi) as AnimatorSet
        leftAnimation.setTarget(leftImage)

        val animate =  AnimatorSet()

        // Both loaded animator sets run as one combined set, so the two side images move at the
        // same time.
        animate.playTogether(rightAnimation, leftAnimation)
        animate.start()

        //Get game settings
        val dataMap = DrunkApp.accessor.instance.valueMap

        // The settings must already be stored under this key. If they are not, gameSettings stays
        // null and the non-null assertions in the when block throw.
        if (dataMap!!.get("DRUNK_WORLD_GAME_SETTINGS") != null) {
            gameSettings = dataMap.get("DRUNK_WORLD_GAME_SETTINGS") as GameConfigurationSettings
        }

        //Set the max number of players allowed based on the category and game mode selected
        when {
            // CITY allows up to 10 players whatever the game mode is.
            gameSettings!!.databaseTableColumnName == GameCategory.CITY -> {
                setCountControls(10)
            }
            gameSettings!!.databaseTableColumnName == GameCategory.COUNTRY && gameSettings!!.gameMode == GameMode.FULL_DATABASE -> {
              setCountControls(10)
            }
            // COUNTRY with any mode other than FULL_DATABASE is capped at 6, while COUNTRY with
            // FULL_DATABASE allows 10. A category that matches no branch leaves the count at 0 and
            // the plus and minus buttons without listeners.
            gameSettings!!.databaseTableColumnName == GameCategory.COUNTRY && gameSettings!!.gameMode != GameMode.FULL_DATABASE -> {
                setCountControls(6)
            }
        }


        this.submitButton!!.setOnClickListener(ButtonClickListener(this, 0))


        return inflatedLayout
    }

    /**
     * Each call sets the count back to 2, so the screen always starts at two players. The maximum
     * is passed to the plus-button listener together with 2, and the minus button gets a
     * ButtonClickListener with code 1.
     */
    private fun setCountControls(maxCount :Int) {
        this.playerCount = 2
        this.countText!!.text = playerCount.toString()
        this.plusButton!!.setOnClickListener(ArenaClickListener(this, maxCount, 2))
        this.minusButton!!.setOnClickListener(ButtonClickListener(this, 1))

    }

    companion object {
        const val DEFAULT_VALUE = 0

    }

}
