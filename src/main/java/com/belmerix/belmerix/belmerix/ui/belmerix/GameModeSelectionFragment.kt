package com.belmerix.belmerix.belmerix.ui.belmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.FragmentClickListener
import app.ui.avatar.GameModeClickListener

/**
 * Screen with buttons for randomising a letter, game rules and game modes. It also reads the
 * stored game settings.
 */
class GameModeSelectionFragment : Fragment() {


    internal lateinit var activity: MainActivity

    var randomiseLetterButton: Button? = null

    var gameRulesButton: Button? = null

    var gameModesButton: Button? = null

    var settings: GameConfigurationSettings? = null

    companion object {
        const val initialValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_dw_game_mode_selection, container, false)

        randomiseLetterButton = rootView.findViewById<View>(R.id.randomiseAlphabetLetterTV) as Button?

        gameRulesButton = rootView.findViewById<View>(R.id.howToPlayGameRulesTV) as Button?

        gameModesButton = rootView.findViewById<View>(R.id.howToPlayGameModesTV) as Button?

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        val accessor = DrunkApp.accessor

        // settings stays null when nothing is stored under this key. valueMap itself must not be
        // null, or the !! throws.
        if (accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
            settings = accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
        }

        // The randomise and game-modes buttons share GameModeClickListener and differ only by the
        // 0 or 1 passed in. The rules button uses FragmentClickListener instead.
        randomiseLetterButton!!.setOnClickListener(GameModeClickListener(this, 0))

        gameRulesButton!!.setOnClickListener(FragmentClickListener(this, 9))

        gameModesButton!!.setOnClickListener(GameModeClickListener(this, 1))

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
