/*
 * Lets the players choose rounds, time and jokers for a Drunk Ball game. onCreateView binds the
 * three spinners and the submit button, and fills each spinner from a string-array resource
 * through its own ArrayAdapter. It then selects a default entry in each spinner, and only after
 * that attaches the item-selected listeners and the submit click listener. Changing an option list
 * means editing its resource array and checking that the default index still exists in it.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.listeners.FragmentClickListener2
import listeners.JokersSpinnerListener
import listeners.RoundsSpinnerListener
import listeners.TimeSpinnerListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

class DrunkBallSettingsFragment : Fragment() {

    private lateinit var submitButton: Button
    private lateinit var roundsSpinner: Spinner
    private lateinit var timeSpinner: Spinner
    private lateinit var jokersSpinner: Spinner
    internal lateinit var activity: MainActivity
    companion object {
        const val DEFAULT_ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentSettingsView = inflater.inflate(R.layout.fragment_db_settings, container, false)

        /**
        * Widgets
        * */

        submitButton = fragmentSettingsView.findViewById(R.id.dbSettingsSubmitB)
        roundsSpinner = fragmentSettingsView.findViewById<View>(R.id.dbSpinnerNumberOfRounds) as Spinner
        timeSpinner = fragmentSettingsView.findViewById<View>(R.id.dbSpinnerTimeCounter) as Spinner
        jokersSpinner = fragmentSettingsView.findViewById<View>(R.id.dbSpinnerJokers) as Spinner
        // The cast throws unless the host activity is MainActivity. The activity is also the
        // context for the three adapters below.
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        /**
        * Number of rounds for Drunk Ball Game
        * */

        val numberOfRoundsArray = resources.getStringArray(R.array.drunk_ball_settings_fragment_rounds)
        // simple_list_item_1 draws the closed spinner. The drop-down row layout is set separately
        // before the adapter is attached.
        val numberOfRoundsAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, numberOfRoundsArray)

        /**
        * Timer counter challenge for the players
        * */

        val timeArray = resources.getStringArray(R.array.drunk_ball_settings_fragment_time)
        val timeArrayAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, timeArray)

        /**
        * Jokers array list and their adapters
        * */
        val jokersArray = resources.getStringArray(R.array.drunk_ball_settings_fragment_jokers)
        val jokersAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, jokersArray)

        /**
        * Apply drop down adapter for the round spinner widget
        * */
        numberOfRoundsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Selection indices are zero-based, so 1 picks the second rounds entry. That index must
        // exist in the rounds array.
        with(roundsSpinner) {
            adapter = numberOfRoundsAdapter
            setSelection(1)
        }

        /**
        * Apply drop down adapter for the time spinner widget
        * */

        timeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        with(timeSpinner) {
            adapter = timeArrayAdapter
            /**
            * Select the fourth time option by default
            * */
            setSelection(3)
        }

        /**
        * Apply drop down adapter for the joker spinner widget
        * */

        jokersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        with(jokersSpinner) {
            adapter = jokersAdapter
            /**
            * Select the first jokers option by default
            * */
            setSelection(0)
        }

        // Listeners are attached only after all three default selections have been made.
        roundsSpinner.onItemSelectedListener = RoundsSpinnerListener()
        timeSpinner.onItemSelectedListener = TimeSpinnerListener()
        jokersSpinner.onItemSelectedListener = JokersSpinnerListener()

        /**
        * Set click listener for submit button
        * */

        submitButton.setOnClickListener(FragmentClickListener2(this, 2))

        return fragmentSettingsView
    }
}
