/*
 * Each subclass only fixes the key and the unit. Every pick is written straight to DrunkApp's
 * preferences. A Spinner also calls onItemSelected for its first selection during layout, so the
 * value shown is stored even without a pick.
 */
package listeners

import android.view.View
import android.widget.AdapterView
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp

/**
 * Stores the number picked on a settings spinner as the preference [key], which the game's home
 * screen reads. With a [millisPerUnit] (the turn time) the value is a long in milliseconds,
 * otherwise an int.
 */
open class SettingSpinnerListener(private val key: String, private val millisPerUnit: Long = 0) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Each item's text must be a number. Surrounding spaces are trimmed, so " 3 " gives 3, and
        // any other text throws NumberFormatException.
        val picked = parent.getItemAtPosition(position).toString().trim().toInt()
        val app = DrunkApp.accessor.instance
        if (millisPerUnit > 0) {
            // Example: picking 45 on the time spinner stores 45 × 1000 = 45000 as a long. The
            // default of 0 takes the int path instead.
            app.putLongPreference(key, picked * millisPerUnit)
        } else {
            app.putIntPreference(key, picked)
        }
    }

    /**
     * Nothing selected leaves the stored preference as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}

/** Drunk Ball settings: the picked number of rounds. */
class RoundsSpinnerListener : SettingSpinnerListener("ROUND_NUMBER_DRUNK_BALL")

/** Drunk Ball settings: the picked turn time, stored in milliseconds. */
class TimeSpinnerListener : SettingSpinnerListener("COUNT_DOWN_TIMER_DRUNK_BALL", 1000)

/** Drunk Ball settings: the picked number of jokers. */
class JokersSpinnerListener : SettingSpinnerListener("JOKER_COUNT_DRUNK_BALL")
