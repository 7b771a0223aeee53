/*
 * Builds the hoop game's home menu in the same way as the world game's home menu. Four buttons are
 * wired to two listener classes with indices 0 and 1, and a GameConfigurationSettings instance is
 * refilled from stored preferences each time the view is created. Unlike the world menu, this one
 * sets the action bar title from the activity's current fragment and paints its own background
 * drawable onto the root view. The preference keys it reads carry the DRUNK_WORLD suffix, so both
 * home menus read the same three stored values and apply the same defaults to them.
 */
package com.belmerix.belmerix.belmerix.ui.drunkhoop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import hoopui.HoopHomeClickListener
import hoopui.HoopHomeOtherClickListener

class DrunkHoopHomeFragment : Fragment() {
    companion object {
        private const val defaultIndex = 0
    }

    private var playWorldPlayersButton: Button? = null
    private var playClubsButton: Button? = null
    private var settingsButton: Button? = null
    private var howToPlayButton: Button? = null
    internal lateinit var activity: MainActivity

    @JvmField var settings = GameConfigurationSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_db_home, container, false)
        playWorldPlayersButton = root.findViewById(R.id.dbPlayWorldPlayersB)
        playClubsButton = root.findViewById(R.id.dbPlayClubsB)
        settingsButton = root.findViewById(R.id.dbSettingsB)
        howToPlayButton = root.findViewById(R.id.dbHowToPlayB)

        activity = getActivity() as MainActivity
        // Looks up the title for whichever fragment the activity reports as current and shows it
        // in the action bar.
        activity.setActionBarTitle(activity.getFragmentTitle(activity.getCurrentFragmentId()))
        // Passing a null theme resolves the drawable without applying any theme attributes.
        root.background = resources.getDrawable(R.drawable.db_background, null)
        // Runs before the listeners are attached, so settings is populated before any button can
        // be clicked.
        initialisePreferences()

        playWorldPlayersButton!!.setOnClickListener(HoopHomeClickListener(this, defaultIndex))
        playClubsButton!!.setOnClickListener(HoopHomeOtherClickListener(this, defaultIndex))
        settingsButton!!.setOnClickListener(HoopHomeClickListener(this, defaultIndex + 1))
        howToPlayButton!!.setOnClickListener(HoopHomeOtherClickListener(this, defaultIndex + 1))
        return root
    }

    // Missing or non-positive stored values fall back to the defaults
    private fun initialisePreferences() {
        val app = DrunkApp.accessor.instance

        var countdownTimerMilliseconds =
            app.getLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD")

        // For example, a missing timer or a stored -1 gives 45000 ms, while a stored 60000 is
        // kept.
        countdownTimerMilliseconds =
            if (countdownTimerMilliseconds == null || countdownTimerMilliseconds <= 0L) 45000L
            else countdownTimerMilliseconds
        settings.countdownTimerTime = countdownTimerMilliseconds

        var jokers = app.getIntPreference("JOKER_COUNT_DRUNK_WORLD")

        // A stored 0 becomes 1 joker.
        jokers = if (jokers == null || jokers <= 0) 1 else jokers
        settings.jokers = jokers

        var roundNumber = app.getIntPreference("ROUND_NUMBER_DRUNK_WORLD")

        // A missing count or a stored 0 becomes 5 rounds, while a stored 8 stays 8.
        roundNumber = if (roundNumber == null || roundNumber <= 0) 5 else roundNumber
        settings.roundNumber = roundNumber
    }
}
