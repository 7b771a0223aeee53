/*
 * Helpers for Robolectric tests that drive Drunk Ball through visible texts via AppHost, then read
 * back the settings DrunkApp keeps under the Drunk Ball key. A test calls start, optionally
 * configure, and setup, then one turn followed by a tap of "Next player" for each player turn.
 */
package ball

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment
import host.AppHost
import org.junit.Assert.assertTrue

/** Drunk Ball screens driven as a person does, and what the tests read back. */
object Ball {
    /** The words of the bundled drunkball.db (checked with sqlite3). */
    private val PLAYERS = ("MESSI,HENRY,CRUYFF,AGUERO,ALONSO,BUFFON,BECKHAM,BATISTUTA,BUTCHER,CANTONA,DROGBA,DECO,EUSEBIO," +
        "ESSIEN,FIGO,FABREGAS,FIRMINO,GERRARD,GRIEZMANN,HAGI,HAALAND,HAZARD,IBRAHIMOVIC,INIESTA,IMMOBILE,KLOSE,KAKA,KANE," +
        "KEEGAN,KUYT,LAMPARD,LEWANDOWSKI,LARSSON,MALDINI,MBAPPE,MODRIC,MARADONA,MILITO,NEYMAR,NESTA,NEDVED,PIRLO,POGBA," +
        "PODOLSKI,SHEARER,SHEVCHENKO,RONALDO,VERON,ROONEY").split(",")
    /**
     * Both lists mirror the bundled words, so the arena's word sets can be compared as sets. Order
     * matters only where a test takes the first or nth word for a letter.
     */
    private val CLUBS = ("BARCELONA,ARSENAL,AJAX,ATLETICO MADRID,LIVERPOOL,PARMA,MANCHESTER UNITED,FIORENTINA,IPSWICH,LEEDS," +
        "CHELSEA,PORTO,BENFICA,HOFFENHEIM,GALATASARAY,DORTMUND,INTER,LAZIO,KAISERSLAUTERN,MILAN,TOTTENHAM,HAMBURG,FEYENOORD," +
        "CELTIC,MONACO,REAL MADRID,NAPOLI,GENOA,SANTOS,JUVENTUS,KOLN,NEWCASTLE,DYNAMO KYIV,PSV,ESTUDIANTES,EVERTON").split(",")

    /**
     * With no letter given every word is kept; with one, only the words beginning with it, in list
     * order.
     */
    fun words(clubs: Boolean, letter: String = "") = (if (clubs) CLUBS else PLAYERS).filter { it.startsWith(letter) }

    /**
     * A failed tap fails the test at once, with the text and n in the message.
     */
    fun tap(a: MainActivity, text: String, n: Int = 1) = assertTrue("no \"$text\" ($n) to tap", AppHost.tap(a, text, n))

    /** Starts the app and opens [game], with [rounds] stored as the settings screen does. */
    fun start(game: String = "Drunk Ball", rounds: Int? = null): MainActivity = AppHost.main().also {
        // Written after the app starts but before the game home opens, so the home reads the new
        // round count. null leaves the stored preference alone.
        if (rounds != null) DrunkApp.accessor.instance.putIntPreference("ROUND_NUMBER_DRUNK_BALL", rounds)
        tap(it, game)
    }

    fun back(a: MainActivity) { a.onBackPressed(); AppHost.idle() }

    fun title(a: MainActivity) = AppHost.title(a).toString()

    /**
     * Throws until a Drunk Ball screen has stored its settings, so call it after the game home.
     */
    fun settings() = DrunkApp.accessor.instance.valueMap["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings

    /** Turn time, jokers and rounds of the stored settings. */
    fun stored() = with(settings()) { listOf(countdownTimerTime, jokers!!.toLong(), roundNumber!!.toLong()) }

    fun players() = settings().playerProperties!!.playersList

    /**
     * Screens live in the nav host's child fragment manager, and the last one there is taken as
     * the current screen.
     */
    fun screen(a: MainActivity) =
        a.supportFragmentManager.findFragmentById(R.id.navigationFragmentContainer)!!.childFragmentManager.fragments.last()

    fun arena(a: MainActivity) = screen(a) as DrunkBallArenaFragment

    fun spinners(a: MainActivity) = AppHost.views(a.window.decorView).filterIsInstance<Spinner>()

    /** All texts under [root], shown or not (a snackbar is laid in while it animates). */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogTexts() = texts(AppHost.dialog()!!.window!!.decorView)

    /**
     * Only containment is checked, so order and extra texts don't matter. A failure lists
     * everything the dialog held.
     */
    fun assertDialog(vararg wanted: String) = assertTrue(dialogTexts().toString(), dialogTexts().containsAll(wanted.toList()))

    fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Settings screen: picks rounds, time and jokers (null: as shown), then Submit. */
    fun configure(a: MainActivity, vararg picks: String?) {
        tap(a, "Settings")
        for ((spinner, item) in spinners(a).zip(picks)) {
            // Picks are matched by item text, and first throws when none matches. zip drops picks
            // past the last spinner. Example: configure(a, "3") sets only the first spinner, the
            // rounds, to 3.
            if (item != null) spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
        }
        // Spinner selection callbacks arrive later, so a short wait lets them store their values
        // before Submit.
        AppHost.wait(0.1)
        tap(a, "Submit")
    }

    /** Home to the arena's welcome: category, mode, [count] players by "Randomise all", letter draw. */
    fun setup(a: MainActivity, category: String, mode: String, count: Int = 2) {
        tap(a, category)
        tap(a, mode)
        // The count starts at two, so three players needs one tap of +.
        repeat(count - 2) { tap(a, "+") }
        for (step in listOf("Submit", "Randomise all", "Submit")) tap(a, step)
        // Full database plays with no round letter, so there is no draw to confirm.
        if (mode != "Full database") { tap(a, "Randomise"); tap(a, "Continue") }
    }

    /** One turn from the "Get ready" dialog: Play, let [seconds] pass, answer (null: let the time run out). */
    fun turn(a: MainActivity, answer: String?, seconds: Double = 0.0) {
        tap(a, "Play")
        // Forty-six seconds outlasts the 45-second turn, so a null answer lets the timer end the
        // turn.
        AppHost.wait(if (answer == null) 46.0 else seconds)
        if (answer != null) {
            AppHost.type(a, 1, answer)
            tap(a, "Submit")
        }
    }
}
