/*
 * Shows one of three how-to-play texts chosen by a string key from the fragment arguments. Key "1"
 * shows the rules, "2" the modes, and "3" the drinking rules plus a points-calculation text in the
 * extra view. The key is read from the "htp" argument and wrapped in
 * DrunkBallHowToPlayExplanationFragmentArgs.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listeners.DrunkBallHowToPlayExplanationFragmentArgs
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

class DrunkBallHowToPlayExplanationFragment : Fragment(){
    private lateinit var activity : MainActivity
    private var navArgs: DrunkBallHowToPlayExplanationFragmentArgs? = null
    private var titleTextView : TextView? = null
    private var explanationTextView : TextView? = null
    var additionalTextView: TextView? = null
    private var gameKey : String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_db_how_to_play_explanation, container, false)
        titleTextView = root.findViewById(R.id.dbHowToPlayExplanationTitleTV)
        explanationTextView = root.findViewById(R.id.dbHowToPlayExplanationTV)
        additionalTextView = root.findViewById(R.id.dbHowToPlayExplanationAdditionalTV)

        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        arguments?.let {
            // This sets the class loader the bundle uses when it unparcels its contents, before
            // any value is read.
            it.classLoader = DrunkBallHowToPlayExplanationFragmentArgs::class.java.classLoader
            // A missing "htp" key passes "1". A key that is present but holds null passes null,
            // which the fallback below also turns into "1".
            navArgs = DrunkBallHowToPlayExplanationFragmentArgs(
                if(it.containsKey("htp")) it.getString("htp") else "1")
        }

        // navArgs is still null when the fragment has no arguments, so the !! throws in that case.
        gameKey = navArgs!!.howToPlay ?: "1"

        // Any key other than "1", "2" or "3" leaves every text as laid out. Only "3" fills
        // additionalTextView.
        if(gameKey == "1") {
            // getText keeps any styling in the string resource, unlike the getString calls in the
            // other branches.
            titleTextView!!.text = getText(R.string.drunk_ball_how_to_play_fragment_game_rules)
            explanationTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_explanation_rules)
        } else if(gameKey == "2") {
            titleTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_game_modes)
            explanationTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_explanation_modes)
        } else if(gameKey == "3") {
            titleTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_drinking_rules)
            explanationTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_explanation_drinking_rules)
            additionalTextView!!.text = getString(R.string.drunk_ball_how_to_play_fragment_explanation_points_calculation_system)
        }

        return root
    }
}
