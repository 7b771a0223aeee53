/*
 * Shows the letter-randomising screen for the world game. It inflates the layout, loads the game
 * settings stored in the application's value map, wires the randomise and continue buttons to
 * listeners tagged with fixed indices, and picks the title from the category in those settings.
 * The settings must already be in the map before this view is created, because the category switch
 * dereferences them without a check.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import enums.GameCategory
import app.listeners.FragmentClickListener
import app.listeners.FragmentClickListener2

class AlphabetGeneratorFragment : Fragment() {
    companion object {
        private const val defaultIndex = 0
    }

    /**
     * Assigned in onCreateView from the host activity; because it is lateinit, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    internal lateinit var activity: MainActivity
    var titleView: TextView? = null
    var randomiseButton: Button? = null
    var continueButton: Button? = null
    var randomiseLetterView: TextView? = null
    @JvmField var label: String? = null
    @JvmField var players: Players? = null
    @JvmField var settings: GameConfigurationSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_dw_alphabet_generator, container, false)

        titleView = root.findViewById(R.id.howToPlayTitleTV)
        randomiseButton = root.findViewById(R.id.howToPlayGameRulesTV)
        continueButton = root.findViewById(R.id.howToPlayGameModesTV)
        randomiseLetterView = root.findViewById(R.id.randomiseAlphabetLetterTV)
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)
        val app = DrunkApp.accessor.instance
        // The map itself must be non-null here, since the check below only guards the settings key
        // inside it.
        val value = app.valueMap!!

        // When the key is absent, settings and players keep their previous values, which on a
        // freshly created fragment are null.
        if (value["DRUNK_WORLD_GAME_SETTINGS"] != null) {
            settings = value["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
            players = settings!!.playerProperties
        }

        // The listeners receive indices 6 and 3, and only the listener classes interpret them.
        randomiseButton!!.setOnClickListener(FragmentClickListener(this, defaultIndex + 6))
        continueButton!!.setOnClickListener(FragmentClickListener2(this, defaultIndex + 3))

        // Only CITY and COUNTRY change the title; any other category leaves the text that the
        // layout supplies.
        when (settings!!.databaseTableColumnName) {
            GameCategory.CITY -> {
                titleView!!.text = getString(R.string.randomise_cities)
            }
            GameCategory.COUNTRY -> {
                titleView!!.text = getString(R.string.randomise_countries)
            }
            else -> {}
        }
        return root
    }
}
