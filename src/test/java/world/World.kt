/*
 * Drives the app through Robolectric the way a player would, for the Drunk World tests. home must
 * come first: it starts MainActivity, stores preferences, then opens the Drunk World home. From
 * there, configure or players run a whole screen flow by tapping labels through AppHost,
 * drawLetter works on the letter screen and turn plays one arena turn. Checks read shared state
 * back out: the game settings and players held in the app's valueMap, the current navigation
 * destination and the fragment on screen.
 */
package world

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.belmerix.AlphabetGeneratorFragment
import host.AppHost
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Drunk World steps shared by the tests: a person's taps from the welcome list on. */
internal object World {
    val app: DrunkApp get() = DrunkApp.accessor.instance
    /**
     * The cast is to a non-null type, so this throws rather than returning null when no settings
     * are stored under that key.
     */
    fun settings() = app.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
    /**
     * Throws NoSuchElementException if no player has the name; with duplicate names the first one
     * wins.
     */
    fun player(name: String): Player = settings().playerProperties!!.playersList.first { it.name == name }
    fun at(a: MainActivity) = a.navController.currentDestination!!.id
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> screen(a: MainActivity): T = a.supportFragmentManager
        .findFragmentById(R.id.navigationFragmentContainer)!!.childFragmentManager.fragments.first() as T

    /**
     * Fails the test with the missing label when AppHost.tap reports no match; pickAvatar passes n
     * as the row number.
     */
    fun tap(a: MainActivity, text: String, n: Int = 1) = assertTrue("no '$text' to tap", AppHost.tap(a, text, n))
    /**
     * Buttons and EditTexts are TextViews too, so their labels and typed text are included.
     */
    fun texts(root: View) = AppHost.views(root).filterIsInstance<TextView>().map { it.text.toString() }
    fun dialogTexts() = texts(AppHost.dialog()!!.window!!.decorView)
    fun screenTexts(a: MainActivity) = texts(a.window.decorView)
    /**
     * Robolectric's shadow keeps the resource id the drawable was built from, which lets avatars
     * be compared with R.drawable ids.
     */
    fun resId(image: ImageView) = shadowOf(image.drawable).createdFromResId

    /** Starts the app, stores [prefs] through the app's preference calls, opens Drunk World. */
    fun home(vararg prefs: Pair<String, Number>): MainActivity {
        val a = AppHost.main()
        for ((key, value) in prefs) {
            // A Long is stored as a long preference and any other Number is truncated to an Int,
            // so 20000L goes through putLongPreference and 2.5 would be stored as 2.
            if (value is Long) app.putLongPreference(key, value) else app.putIntPreference(key, value.toInt())
        }
        tap(a, "Drunk World")
        return a
    }

    fun spinners(a: MainActivity) = AppHost.views(a.window.decorView).filterIsInstance<Spinner>()

    fun select(spinner: Spinner, item: String) {
        // Throws NoSuchElementException when no item equals the given string.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
        AppHost.idle()
    }

    /** From the home: picks rounds, seconds and jokers on the settings screen, Submit. */
    fun configure(a: MainActivity, rounds: String, seconds: String, jokers: String = "1") {
        tap(a, "Settings")
        // Destructuring takes the first three spinners in screen order: rounds, seconds, jokers.
        val (r, t, j) = spinners(a)
        select(r, rounds); select(t, seconds); select(j, jokers)
        tap(a, "Submit")
    }

    fun pickAvatar(a: MainActivity, row: Int, avatar: Int) {
        tap(a, "Pick an avatar", row)
        tap(a, "player_${avatar}_avatar")
    }

    /** From the home: category, mode, one player per name, names and avatars, Submit. */
    fun players(a: MainActivity, category: String, mode: String, vararg names: String) {
        tap(a, category)
        tap(a, mode)
        // The count screen starts at two players, so three names need one "+" tap; fewer than two
        // names give no taps.
        repeat(names.size - 2) { tap(a, "+") }
        tap(a, "Submit")
        // Rows are numbered from 1, and row k gets avatar k.
        names.forEachIndexed { i, name ->
            AppHost.type(a, i + 1, name)
            pickAvatar(a, i + 1, i + 1)
        }
        tap(a, "Submit")
    }

    /** On the letter screen: Randomise, Continue; returns the letter. */
    fun drawLetter(a: MainActivity): String {
        tap(a, "Randomise")
        // The letter is read before Continue leaves this screen.
        val letter = screen<AlphabetGeneratorFragment>(a).randomiseLetterView!!.text.toString()
        tap(a, "Continue")
        return letter
    }

    /** One turn: Play, [seconds] pass, [answer] submitted (null: none); the dialog's texts after. */
    fun turn(a: MainActivity, answer: String?, seconds: Double = 0.0): List<String> {
        tap(a, "Play")
        if (seconds > 0) AppHost.wait(seconds)
        if (answer != null) {
            AppHost.type(a, 1, answer)
            tap(a, "Submit")
        }
        // dialog() must not be null here, so a null answer needs seconds long enough for the turn
        // to end by itself.
        return dialogTexts()
    }
}
