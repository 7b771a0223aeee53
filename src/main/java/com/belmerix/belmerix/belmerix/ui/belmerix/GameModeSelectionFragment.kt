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
 * Screen with buttons for the three game modes: one letter, a new letter each round, or the full
 * database. It also reads the stored game settings.
 */
class GameModeSelectionFragment : Fragment() {


    internal lateinit var activity: MainActivity

    var randomiseLetterButton: Button? = null

    var dynamicLetterButton: Button? = null

    var fullDatabaseButton: Button? = null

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

        dynamicLetterButton = rootView.findViewById<View>(R.id.howToPlayGameRulesTV) as Button?

        fullDatabaseButton = rootView.findViewById<View>(R.id.howToPlayGameModesTV) as Button?

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        val accessor = DrunkApp.accessor

        // settings stays null when nothing is stored under this key. valueMap itself must not be
        // null, or the !! throws.
        if (accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
            settings = accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
        }

        // The one-letter and full-database buttons share GameModeClickListener and differ only by
        // the 0 or 1 passed in. The new letter each round uses FragmentClickListener instead.
        randomiseLetterButton!!.setOnClickListener(GameModeClickListener(this, 0))

        dynamicLetterButton!!.setOnClickListener(FragmentClickListener(this, 9))

        fullDatabaseButton!!.setOnClickListener(GameModeClickListener(this, 1))

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
