/*
 * Builds the drunk ball home menu. It inflates the layout, binds four buttons and sets the game
 * background. It then fills a GameConfigurationSettings with a countdown time, a joker count and a
 * round number read from the app's preferences. Each preference is fetched up to three times
 * through DrunkApp.accessor.getInstance(): once to test for null, once to test the sign and once
 * to take the value. The four buttons are split between two listener classes, each given the
 * fragment and an index of 0 or 1.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.listeners.HomeClubsListener
import app.listeners.HomeMenuListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

class DrunkBallHomeFragment : Fragment(){

    companion object {
        const val FRAGMENT_FLAG = 0
    }

    var playWorldPlayersButton: Button? = null
    var playClubsButton: Button? = null
    var settingsButton: Button? = null
    var howToPlayButton: Button? = null
    internal lateinit var activity: MainActivity
    /**
     * Each fragment gets a new instance. onCreateView overwrites only these three fields each time
     * the view is created, and other fields keep whatever the constructor set.
     */
    @JvmField var gameSettings : GameConfigurationSettings = GameConfigurationSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_db_home, container, false)

        playWorldPlayersButton = root.findViewById(R.id.dbPlayWorldPlayersB)
        playClubsButton = root.findViewById(R.id.dbPlayClubsB)
        settingsButton = root.findViewById(R.id.dbSettingsB)
        howToPlayButton = root.findViewById(R.id.dbHowToPlayB)

        // The cast throws if the host is not a MainActivity.
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        // stored values are used only when present and positive, otherwise the defaults apply
        gameSettings.countdownTimerTime =
            if (DrunkApp.accessor.getInstance().getLongPreference("COUNT_DOWN_TIMER_DRUNK_BALL") != null) {
                // Example: a stored 30000 gives 30000. A stored 0 or -5, or no stored value, gives
                // 45000.
                if (DrunkApp.accessor.getInstance().getLongPreference("COUNT_DOWN_TIMER_DRUNK_BALL")!! > 0L)
                    DrunkApp.accessor.getInstance().getLongPreference("COUNT_DOWN_TIMER_DRUNK_BALL")!!
                else 45000L
            } else 45000L

        gameSettings.jokers =
            if (DrunkApp.accessor.getInstance().getIntPreference("JOKER_COUNT_DRUNK_BALL") != null) {
                if (DrunkApp.accessor.getInstance().getIntPreference("JOKER_COUNT_DRUNK_BALL")!! > 0)
                    // Example: a stored 3 gives 3 jokers, while a stored 0 gives 1.
                    DrunkApp.accessor.getInstance().getIntPreference("JOKER_COUNT_DRUNK_BALL")
                else 1
            } else 1

        gameSettings.roundNumber =
            if (DrunkApp.accessor.getInstance().getIntPreference("ROUND_NUMBER_DRUNK_BALL") != null) {
                if (DrunkApp.accessor.getInstance().getIntPreference("ROUND_NUMBER_DRUNK_BALL")!! > 0)
                    // Example: a stored 10 gives 10 rounds, while an absent or zero value gives 5.
                    DrunkApp.accessor.getInstance().getIntPreference("ROUND_NUMBER_DRUNK_BALL")
                else 5
            } else 5

        // A click is identified by listener class and index together. Players and settings share
        // HomeMenuListener with 0 and 1, and clubs and how-to-play share HomeClubsListener with 0
        // and 1.
        playWorldPlayersButton!!.setOnClickListener(HomeMenuListener(this, 0))
        playClubsButton!!.setOnClickListener(HomeClubsListener(this, 0))
        settingsButton!!.setOnClickListener(HomeMenuListener(this, 1))
        howToPlayButton!!.setOnClickListener(HomeClubsListener(this, 1))

        return root
    }
}
