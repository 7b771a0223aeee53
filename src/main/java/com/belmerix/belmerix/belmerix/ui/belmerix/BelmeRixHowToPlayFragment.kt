/*
 * Shows the world game's how-to-play menu with three buttons, each given a click listener and a
 * fixed index. Game rules and drinking rules share HowToPlayClickListener and differ only by
 * index, 0 and 1. Game modes uses FragmentClickListener2 with index 4.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.FragmentClickListener2
import app.ui.avatar.HowToPlayClickListener

class BelmeRixHowToPlayFragment : Fragment() {
    companion object {
        private const val defaultIndex = 0
    }

    internal lateinit var activity: MainActivity
    var gameRulesButton: Button? = null
    var gameModesButton: Button? = null
    var drinkingRulesButton: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_dw_how_to_play, container, false)
        gameRulesButton = root.findViewById(R.id.howToPlayGameRulesTV)
        gameModesButton = root.findViewById(R.id.howToPlayGameModesTV)
        drinkingRulesButton = root.findViewById(R.id.howToPlayDrinkingRulesTV)

        // The cast throws ClassCastException if the host is not a MainActivity;
        // setDrunkGameBackground needs that type.
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        gameRulesButton!!.setOnClickListener(HowToPlayClickListener(this, defaultIndex))
        gameModesButton!!.setOnClickListener(FragmentClickListener2(this, defaultIndex + 4))
        drinkingRulesButton!!.setOnClickListener(HowToPlayClickListener(this, defaultIndex + 1))
        return root
    }
}
