/*
 * Builds the world game's home menu. Each of the four buttons gets a click listener, and a
 * GameConfigurationSettings instance is filled from stored preferences before the view is
 * returned. The settings object belongs to the fragment, and its fields are refilled each time the
 * view is created, so stored values changed elsewhere apply the next time this view is built. Two
 * listener classes share the indices 0 and 1, so the class and the index together tell the four
 * buttons apart.
 */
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
import app.ui.avatar.BelmeRixClickListener
import app.ui.avatar.BelmeRixOtherClickListener

class BelmeRixHomeFragment : Fragment() {

    companion object {
        const val defaultIndex = 0
    }

    private var citiesButton: Button? = null
    private var countriesButton: Button? = null
    private var settingsButton: Button? = null
    private var howToPlayButton: Button? = null
    internal lateinit var activity: MainActivity

    /**
     * Public and created once with the fragment; initialisePreferences overwrites its timer, joker
     * and round fields on every onCreateView.
     */
    var settings = GameConfigurationSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_dw_home, container, false)
        citiesButton = root.findViewById(R.id.playWorldCitiesB)
        countriesButton = root.findViewById(R.id.playWorldCountriesB)
        settingsButton = root.findViewById(R.id.settingsB)
        howToPlayButton = root.findViewById(R.id.howToPlayB)

        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)
        // Runs before the listeners are attached, so settings already holds the stored or default
        // values by the time any button can be clicked.
        initialisePreferences()

        citiesButton!!.setOnClickListener(BelmeRixClickListener(this, defaultIndex))
        countriesButton!!.setOnClickListener(BelmeRixOtherClickListener(this, defaultIndex))
        settingsButton!!.setOnClickListener(BelmeRixClickListener(this, defaultIndex + 1))
        howToPlayButton!!.setOnClickListener(BelmeRixOtherClickListener(this, defaultIndex + 1))
        return root
    }

    // Missing or non-positive stored values fall back to the defaults
    private fun initialisePreferences() {
        val app = DrunkApp.accessor.instance

        var countdownTimerMilliseconds =
            app.getLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD")

        // For example, a missing key or a stored 0 gives 45000 ms, while a stored 30000 is kept as
        // it is.
        countdownTimerMilliseconds =
            if (countdownTimerMilliseconds == null || countdownTimerMilliseconds <= 0L) 45000L
            else countdownTimerMilliseconds
        settings.countdownTimerTime = countdownTimerMilliseconds

        var jokers = app.getIntPreference("JOKER_COUNT_DRUNK_WORLD")

        // A stored -2 becomes 1 joker, while a stored 3 stays 3.
        jokers = if (jokers == null || jokers <= 0) 1 else jokers
        settings.jokers = jokers

        var roundNumber = app.getIntPreference("ROUND_NUMBER_DRUNK_WORLD")

        // A missing round count becomes 5 rounds, while a stored 7 stays 7.
        roundNumber = if (roundNumber == null || roundNumber <= 0) 5 else roundNumber
        settings.roundNumber = roundNumber
    }
}
