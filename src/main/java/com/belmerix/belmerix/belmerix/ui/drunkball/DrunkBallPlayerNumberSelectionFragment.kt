/*
 * Runs the Drunk Ball player-count screen. It inflates the layout, sets the game background and
 * plays the two avatar animations together. It then reads the game settings stored under
 * DRUNK_BALL_GAME_SETTINGS in the app's value map. The settings' category, and for football clubs
 * the game mode, choose the limit handed to the plus-button listener. The submit, plus and minus
 * listeners are all given this fragment, so they can reach playerCount, playerNumberText and
 * gameSettings, which are public.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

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
import app.listeners.PlayerCountButtonListener
import app.listeners.PlayerCountIncrementListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import enums.GameCategory
import enums.GameMode

class DrunkBallPlayerNumberSelectionFragment : Fragment() {


    internal lateinit var activity: MainActivity
    private lateinit var leftAvatarView: ImageView
    private lateinit var rightAvatarView: ImageView
    private lateinit var submitButton: Button
    private lateinit var plusButton: Button
    private lateinit var minusButton: Button
    lateinit var playerNumberText: TextView
    /**
     * Shown in playerNumberText. It starts at 0 and becomes 2 once a matched category sets up the
     * plus and minus controls.
     */
    @JvmField var playerCount = 0
    @JvmField var gameSettings: GameConfigurationSettings? = null


    companion object {
        private const val INITIAL_VALUE = 0
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_db_player_number_selection, container, false)
        leftAvatarView = view.findViewById(R.id.dbMultiplayerLeftIV)
        rightAvatarView = view.findViewById(R.id.dbMultiplayerRightIV)
        submitButton = view.findViewById(R.id.dbSubmitB)
        plusButton = view.findViewById(R.id.dbPlusB)
        minusButton = view.findViewById(R.id.dbMinusB)
        playerNumberText = view.findViewById(R.id.dbPlayerNumberIncrementTV)
        // Shows the count before the settings are read. When a category below matches, this text
        // is overwritten with 2.
        playerNumberText.text = playerCount.toString()
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)
        val rotate_right_multi = AnimatorInflater.loadAnimator(activity, R.animator.move_right_multi) as AnimatorSet
        rotate_right_multi.setTarget(rightAvatarView)
        val rotate_left_multi = AnimatorInflater.loadAnimator(activity, R.animator.move_left_multi) as AnimatorSet
        rotate_left_multi.setTarget(leftAvatarView)
        // Wraps both avatar animators in one set so they start at the same moment.
        val set = AnimatorSet()
        set.playTogether(rotate_right_multi, rotate_left_multi)
        set.start()

       //Retrieve the game settings from the app's value map
       val accessor = DrunkApp.accessor
        val map = accessor.instance.valueMap!!
        // When the map holds settings, they replace any value already in gameSettings. The when
        // below needs gameSettings to be non-null by this point, or its !! throws.
        if (map.get("DRUNK_BALL_GAME_SETTINGS")!= null){
            gameSettings = map["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings
        }
        when {
            //FootballPlayers:
            gameSettings!!.databaseTableColumnName== GameCategory.FOOTBALL_PLAYERS -> {
                setupPlayerCountControls(10)
            }

            // For example, FOOTBALL_CLUBS with GameMode.FULL_DATABASE gives a limit of 10, and any
            // other mode gives 6. A category matching neither branch leaves the plus and minus
            // buttons without listeners and the count at its earlier value.
            gameSettings!!.databaseTableColumnName == GameCategory.FOOTBALL_CLUBS -> {
             if (gameSettings!!.gameMode == GameMode.FULL_DATABASE){
                 //show plus minus buttons with limit 10
                 setupPlayerCountControls(10)
             }else{
                 //show plus minus buttons with limit 6
                 setupPlayerCountControls(6)
             }
            }
        }
        // Attached for every category, unlike the plus and minus listeners.
        submitButton.setOnClickListener(PlayerCountButtonListener(this,0))
        return  view


    }
    private fun setupPlayerCountControls(maxValue: Int) {
        // Each setup resets the count to 2, whatever was shown before.
        playerCount = 2
        playerNumberText.text = playerCount.toString()
        // Only the plus listener is given maxValue; the minus listener gets the fixed value 1
        // instead.
        plusButton.setOnClickListener(PlayerCountIncrementListener(this,maxValue))
        minusButton.setOnClickListener(PlayerCountButtonListener(this, 1))
    }
}//closing class
