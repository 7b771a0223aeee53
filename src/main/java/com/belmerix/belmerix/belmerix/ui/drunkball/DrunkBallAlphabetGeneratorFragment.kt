/*
 * Builds the drunk ball alphabet-generator screen. It inflates the layout, binds four views and
 * sets the activity's drunk ball background. It then reads the shared game settings from the app's
 * value map, and sets the title from the settings' category. Both buttons get listeners built from
 * this fragment and FRAGMENT_FLAG. Those listeners can reach the public settings and players
 * fields through the fragment they hold.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listeners.FragmentClickListener
import app.listeners.FragmentClickListener2
import com.belmerix.belmerix.belmerix.R
import enums.GameCategory
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

/**
 * Shows the title for the chosen category and wires the randomise and continue buttons. Its
 * settings and players come from the app-wide value map.
 */
class DrunkBallAlphabetGeneratorFragment : Fragment() {
    companion object {
        /**
         * This is the only flag value this fragment passes, and both button listeners receive it.
         */
        const val FRAGMENT_FLAG = 0
    }
    /**
     * Set in onCreateView by casting the host activity. Reading it earlier throws, and the cast
     * fails if the host is not a MainActivity.
     */
    internal lateinit var activity : MainActivity
    private var titleTextView : TextView? = null
    var randomiseButton : Button? = null
    var continueButton : Button? = null
    var randomiseLetterView : TextView? = null
    @JvmField var label : String? = null
    lateinit var gameKey : String
    /**
     * Both players and settings stay null unless the value map held settings when the view was
     * created.
     */
    @JvmField var players : Players? = null
    @JvmField var settings : GameConfigurationSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_db_alphabet_generator, container, false)
        titleTextView = root.findViewById(R.id.dbHowToPlayTitleTV)
        randomiseButton = root.findViewById(R.id.dbHowToPlayGameRulesTV)
        continueButton = root.findViewById(R.id.dbHowToPlayGameModesTV)
        randomiseLetterView = root.findViewById(R.id.dbRandomiseAlphabetLetterTV)

        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        val appClass = DrunkApp.accessor.getInstance()

        // valueMap is asserted with !!, so a missing map throws here, while a missing entry only
        // skips the block. An entry of another type makes the cast below throw.
        if(appClass.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] != null) {
            settings =
                appClass.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings
            // players comes from the settings' playerProperties, so both fields reflect the same
            // stored entry.
            players = settings!!.playerProperties
        }

        // Listeners are attached before the title is chosen, so a click never depends on the title
        // branch.
        randomiseButton!!.setOnClickListener(FragmentClickListener(this, FRAGMENT_FLAG))
        continueButton!!.setOnClickListener(FragmentClickListener2(this, FRAGMENT_FLAG))

        // Without stored settings, as with a category other than players or clubs, the layout's
        // own title text stays.
        if(settings?.databaseTableColumnName == GameCategory.FOOTBALL_PLAYERS) {
            titleTextView!!.text = getString(R.string.drunk_ball_alphabet_generator_fragment_randomise_players)
        } else if(settings?.databaseTableColumnName == GameCategory.FOOTBALL_CLUBS)
            titleTextView!!.text = getString(R.string.drunk_ball_alphabet_generator_fragment_randomise_clubs)

        return root
    }
}
