/*
 * Lets the player choose rounds, time and jokers for the DRUNK_WORLD game. onCreateView fills
 * three spinners from the rounds, time and jokers string arrays and preselects a default in each.
 * It then hands each spinner's choice to its own selected listener. The submit button passes this
 * fragment and 8 to FragmentClickListener, and the fragment itself stores none of the chosen
 * values.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.FragmentClickListener
import app.ui.avatar.JokersSelectedListener
import app.ui.avatar.RoundsSelectedListener
import app.ui.avatar.TimeSelectedListener

class BelmeRixSettingsFragment : Fragment() {



    var submitButton: Button? = null

    /**
     * Set from getActivity() in onCreateView; the cast needs MainActivity as the host.
     */
    internal lateinit var activity: MainActivity

    lateinit var roundsSpinner: Spinner

    lateinit var timeSpinner: Spinner

    lateinit var jokersSpinner: Spinner

    companion object {
        const val initialValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_dw_settings, container, false)

        submitButton = rootView.findViewById<View>(R.id.dwSettingsSubmitB) as Button?

        roundsSpinner = rootView.findViewById<View>(R.id.dwSpinnerNumberOfRounds) as Spinner

        timeSpinner = rootView.findViewById<View>(R.id.dwSpinnerTimeCounter) as Spinner

        jokersSpinner = rootView.findViewById<View>(R.id.dwSpinnerJokers) as Spinner

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        // Each spinner shows plain text items from a string-array resource and uses the standard
        // dropdown row layout when opened.
        val roundsArray = resources.getStringArray(R.array.rounds)

        val roundsAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, roundsArray)

        val timeArray = resources.getStringArray(R.array.time)

        val timeAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, timeArray)

        val jokersArray = resources.getStringArray(R.array.jokers)

        val jokersAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, jokersArray)


        roundsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        roundsSpinner.adapter = roundsAdapter
        // Default positions are zero-based indexes: the second rounds entry, the fourth time entry
        // and the first jokers entry, so the rounds and time arrays need at least two and four
        // entries.
        roundsSpinner.setSelection(1)


        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        timeSpinner.adapter = timeAdapter
        timeSpinner.setSelection(3)

        jokersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        jokersSpinner.adapter = jokersAdapter
        jokersSpinner.setSelection(0)


        // Listeners are attached after the defaults are set and take no arguments, so all handling
        // of a choice lives inside those listener classes.
        roundsSpinner.onItemSelectedListener = RoundsSelectedListener()
        timeSpinner.onItemSelectedListener = TimeSelectedListener()
        jokersSpinner.onItemSelectedListener = JokersSelectedListener()

        submitButton!!.setOnClickListener(FragmentClickListener(this, 8))

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
