/*
 * Shows one how-to-play explanation page for the world game, chosen by a string passed in the
 * fragment's argument bundle. The bundle is read once into a
 * DrunkBallHowToPlayExplanationFragmentArgs held in a private field. That field then selects which
 * title, body and extra text are written into the three views. The field's name hides the
 * Fragment's own arguments property, which is why the code reads the bundle through getArguments()
 * and qualifies the field with this@.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.DrunkBallHowToPlayExplanationFragmentArgs

class BelmeRixHowToPlayExplanationFragment : Fragment() {

    private lateinit var activity: MainActivity
    private var arguments: DrunkBallHowToPlayExplanationFragmentArgs? = null
    private var titleView: TextView? = null
    private var bodyView: TextView? = null
    private var additionalView: TextView? = null

    /**
     * Holds the chosen page key. Only "1", "2" and "3" fill the views; any other value leaves them
     * with their layout text.
     */
    private var section : String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_dw_how_to_play_explanation, container, false)

        titleView = root.findViewById(R.id.howToPlayExplanationTitleTV)
        bodyView = root.findViewById(R.id.howToPlayExplanationTV)
        additionalView = root.findViewById(R.id.howToPlayExplanationAdditionalTV)
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)
        // This local shadows the field of the same name for the rest of the function.
        val arguments = getArguments()

        if (arguments != null) {
            // Sets the loader the bundle uses to unparcel custom classes, before any value is read
            // from it.
            arguments.classLoader = DrunkBallHowToPlayExplanationFragmentArgs::class.java.classLoader
            arguments.apply {
                // The page to explain is passed under "htp"; the first page is the default
                val index = if (containsKey("htp")) getString("htp") else "1"
                this@BelmeRixHowToPlayExplanationFragment.arguments = DrunkBallHowToPlayExplanationFragmentArgs(index)
            }
        }

        // The field is filled only when a bundle was supplied. With no bundle it stays null and
        // this !! throws, so the fragment must always be created with arguments.
        this@BelmeRixHowToPlayExplanationFragment.arguments!!.apply {
            // A null howToPlay also falls back to the first page, for example when the "htp" key
            // is present but holds null.
            section = howToPlay ?: "1"

            if (section == "1") {
                // getText keeps any styling in the string resource, whereas the other pages use
                // getString, which returns plain text.
                titleView!!.text = getText(R.string.game_rules)
                bodyView!!.text = getString(R.string.explanation_rules_dw)
            } else if (section == "2") {
                titleView!!.text = getString(R.string.game_modes)
                bodyView!!.text = getString(R.string.explanation_modes_dw)

            } else if (section == "3") {
                titleView!!.text = getString(R.string.drinking_rules)
                bodyView!!.text = getString(R.string.explanation_drinking_rules_dw)
                // Only the third page writes to the additional view.
                additionalView!!.text = getString(R.string.explanation_points_calculation_system_dw)
            }
        }

        return root
    }
}
