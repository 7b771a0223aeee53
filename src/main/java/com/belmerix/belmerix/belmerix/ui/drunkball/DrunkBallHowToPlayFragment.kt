/*
 * Shows the drunk ball how-to-play menu with three buttons after setting the game background.
 * Rules and drinking rules share HowToPlayOptionListener, told apart by index 0 and 1. Modes uses
 * FragmentClickListener with index 3 instead.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.listeners.FragmentClickListener
import app.listeners.HowToPlayOptionListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

class DrunkBallHowToPlayFragment : Fragment() {

    companion object { const val FRAGMENT_FLAG = 0 }

    internal lateinit var activity : MainActivity

    var rulesButton : Button? = null
    var modesButton : Button? = null
    var drinkingRulesButton : Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_db_how_to_play, container, false)
        rulesButton = root.findViewById(R.id.dbHowToPlayGameRulesTV)
        modesButton = root.findViewById(R.id.dbHowToPlayGameModesTV)
        drinkingRulesButton = root.findViewById(R.id.dbHowToPlayDrinkingRulesTV)

        // The cast throws if the host is not a MainActivity, and activity is unset before this
        // line.
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        // The index, not the button, tells the shared listener which option was chosen.
        rulesButton!!.setOnClickListener(HowToPlayOptionListener(this, 0))
        modesButton!!.setOnClickListener(FragmentClickListener(this, 3))
        drinkingRulesButton!!.setOnClickListener(HowToPlayOptionListener(this, 1))

        return root

    }
}
