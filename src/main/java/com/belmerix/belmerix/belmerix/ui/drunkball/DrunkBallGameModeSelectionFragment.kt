package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.listeners.FragmentClickListener
import app.listeners.GameModeClickListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

/**
 * Offers the three game modes: one letter, a new letter each round, or the full database. Settings
 * come from the shared value map when present.
 */
class DrunkBallGameModeSelectionFragment : Fragment() {

    companion object {const val FRAGMENT_FLAG = 0}
    internal lateinit var activity: MainActivity
    var randomiseButton : Button? = null
    var dynamicLetterButton : Button? = null
    var fullDatabaseButton : Button? = null
    @JvmField var gameSettings : GameConfigurationSettings? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_db_game_mode_selection, container, false)
        // This id is shared with the alphabet generator's letter view, and here the view it names
        // is assigned to a Button.
        randomiseButton = root.findViewById(R.id.dbRandomiseAlphabetLetterTV)
        dynamicLetterButton = root.findViewById(R.id.dbHowToPlayGameRulesTV)
        fullDatabaseButton = root.findViewById(R.id.dbHowToPlayGameModesTV)

        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        val appClass = DrunkApp.accessor.getInstance()

        // When nothing is stored under the key, gameSettings stays null; nothing later in this
        // method reads it.
        if(appClass.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] != null)
            gameSettings = appClass.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings

        // the second argument selects the action the listener performs
        randomiseButton!!.setOnClickListener(GameModeClickListener(this, 0))
        // The new-letter-each-round button uses FragmentClickListener with 2, while the other two
        // buttons share GameModeClickListener with 0 and 1.
        dynamicLetterButton!!.setOnClickListener(FragmentClickListener(this, 2))
        fullDatabaseButton!!.setOnClickListener(GameModeClickListener(this, 1))

        return root
    }
}
