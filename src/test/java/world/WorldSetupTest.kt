/*
 * Walks the setup path of Drunk World: the home choices, the settings spinners and stored
 * preferences, the how-to-play pages, the game mode, the player count, the names and avatars, and
 * the letter draw. Each test starts from World.home and taps through the screens, checking the
 * navigation destination, the texts on screen and the GameConfigurationSettings that the app
 * builds up step by step in its valueMap. Back presses return to earlier screens, so one test can
 * try several choices in a row.
 */
package world

import android.widget.EditText
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.belmerix.AlphabetGeneratorFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerNumberSelectionFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment
import enums.GameCategory
import enums.GameMode
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.World.app
import world.World.at
import world.World.home
import world.World.screen
import world.World.screenTexts
import world.World.settings
import world.World.tap

@RunWith(RobolectricTestRunner::class)
class WorldSetupTest {

    /**
     * Presses back and lets AppHost settle before the next check.
     */
    private fun back(a: MainActivity) {
        a.onBackPressed()
        AppHost.idle()
    }

    private fun count(a: MainActivity) = screen<PlayerNumberSelectionFragment>(a).countText!!.text.toString()

    private fun fields(a: MainActivity) = AppHost.views(a.window.decorView).filterIsInstance<EditText>()

    /** From the home: cities, [mode] and [players] players, to the names screen. */
    private fun namesScreen(a: MainActivity, players: Int, mode: String = "Static letter") {
        tap(a, "Cities")
        tap(a, mode)
        // The count starts at two, so three players take one "+" tap.
        repeat(players - 2) { tap(a, "+") }
        tap(a, "Submit")
    }

    /**
     * A refused Submit shows the please_ensure dialog, and after OK the names screen stays.
     */
    private fun refused(a: MainActivity) {
        assertTrue(a.getString(R.string.please_ensure) in World.dialogTexts())
        tap(a, "OK")
        assertEquals(R.id.belmeRixPlayerPropertiesInputFragment, at(a))
    }

    @Test
    fun homeStartsCitiesOrCountriesAndOpensSettingsAndHowToPlay() {
        val a = home()
        tap(a, "Countries")
        assertEquals(R.id.belmeRixGameModeSelectionFragment, at(a))
        with(settings()) {
            assertEquals(GameCategory.COUNTRY, databaseTableColumnName)
            // With nothing stored, a game gets 45000 ms turns, 1 joker and 5 rounds.
            assertEquals(listOf<Any>(45000L, 1, 5), listOf(countdownTimerTime, jokers, roundNumber))
        }
        back(a)
        tap(a, "Cities")
        assertEquals(R.id.belmeRixGameModeSelectionFragment, at(a))
        assertEquals(GameCategory.CITY, settings().databaseTableColumnName)
        back(a)
        tap(a, "Settings")
        assertEquals(R.id.belmeRixSettingsFragment, at(a))
        back(a)
        tap(a, "How to play")
        assertEquals(R.id.belmeRixHowToPlayFragment, at(a))
    }

    @Test
    fun homeUsesStoredSettingsAndDefaultsForMissingOrNotPositive() {
        var a = home("COUNT_DOWN_TIMER_DRUNK_WORLD" to 30000L, "JOKER_COUNT_DRUNK_WORLD" to 3, "ROUND_NUMBER_DRUNK_WORLD" to 7)
        tap(a, "Countries")
        assertEquals(listOf<Any>(30000L, 3, 7), settings().run { listOf(countdownTimerTime, jokers, roundNumber) })
        // Non-positive stored values fall back to the defaults, so a stored 0 jokers still gives
        // 1.
        a = home("COUNT_DOWN_TIMER_DRUNK_WORLD" to -1L, "JOKER_COUNT_DRUNK_WORLD" to 0, "ROUND_NUMBER_DRUNK_WORLD" to -2)
        tap(a, "Cities")
        assertEquals(listOf<Any>(45000L, 1, 5), settings().run { listOf(countdownTimerTime, jokers, roundNumber) })
    }

    @Test
    fun settingsStorePicksThatTheNextGameStartsWith() {
        val a = home()
        tap(a, "Settings")
        val spinners = World.spinners(a)
        val arrays = listOf(R.array.rounds, R.array.time, R.array.jokers).map { a.resources.getStringArray(it).toList() }
        assertEquals(arrays, spinners.map { s -> (0 until s.count).map { s.getItemAtPosition(it) } })
        assertEquals(listOf(1, 3, 0), spinners.map { it.selectedItemPosition })
        World.select(spinners[0], "7")
        World.select(spinners[1], "20")
        World.select(spinners[2], "3")
        // Choosing in a spinner stores the value at once, before Submit, and the seconds are
        // stored as a Long in milliseconds: "20" becomes 20000L.
        assertEquals(7, app.getIntPreference("ROUND_NUMBER_DRUNK_WORLD"))
        assertEquals(20000L, app.getLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD"))
        assertEquals(3, app.getIntPreference("JOKER_COUNT_DRUNK_WORLD"))
        tap(a, "Submit")
        assertEquals(R.id.belmeRixHomeFragment, at(a))
        tap(a, "Cities")
        // The next game reads the stored picks when a category is tapped.
        assertEquals(listOf<Any>(20000L, 3, 7), settings().run { listOf(countdownTimerTime, jokers, roundNumber) })
    }

    @Test
    fun howToPlayOpensRulesModesAndDrinkingPages() {
        val a = home()
        tap(a, "How to play")
        val points = a.getString(R.string.explanation_points_calculation_system_dw)
        for ((button, body) in listOf(
            "Game rules" to R.string.explanation_rules_dw,
            "Game modes" to R.string.explanation_modes_dw,
            "Drinking rules" to R.string.explanation_drinking_rules_dw,
        )) {
            tap(a, button)
            assertEquals(R.id.belmeRixHowToPlayExplanationFragment, at(a))
            val shown = screenTexts(a)
            assertTrue(button in shown && a.getString(body) in shown)
            // The points explanation appears only on the drinking rules page.
            assertEquals(button == "Drinking rules", points in shown)
            back(a)
        }
    }

    @Test
    fun gameModeButtonsSetTheModeAndOpenThePlayerCount() {
        val a = home()
        tap(a, "Cities")
        for ((button, mode) in listOf(
            "Static letter" to GameMode.STATIC_RANDOMISE,
            "Dynamic letter" to GameMode.DYNAMIC_RANDOMISE,
            "Full database" to GameMode.FULL_DATABASE,
        )) {
            tap(a, button)
            assertEquals(mode, settings().gameMode)
            assertEquals(R.id.belmeRixPlayerNumberSelectionFragment, at(a))
            back(a)
        }
    }

    @Test
    fun playerCountRunsFromTwoToTenForCitiesAndSubmitOpensTheNames() {
        val a = home()
        tap(a, "Cities")
        tap(a, "Static letter")
        assertEquals("2", count(a))
        // Nine taps from 2 would reach 11, so the count stops at 10; nine "-" taps from there
        // would reach 1, so it stops at 2.
        repeat(9) { tap(a, "+") }
        assertEquals("10", count(a))
        repeat(9) { tap(a, "-") }
        assertEquals("2", count(a))
        tap(a, "+")
        tap(a, "Submit")
        assertEquals(3, settings().noPlayers)
        assertEquals(R.id.belmeRixPlayerPropertiesInputFragment, at(a))
        // The names screen has one text field per player.
        assertEquals(3, fields(a).size)
    }

    @Test
    fun countriesAllowSixPlayersWithLettersAndTenOnTheFullDatabase() {
        val a = home()
        // Nine taps from 2 show the cap: 6 in the letter modes and 10 on the full database; two
        // backs return to the home screen.
        for ((mode, max) in listOf("Static letter" to "6", "Dynamic letter" to "6", "Full database" to "10")) {
            tap(a, "Countries")
            tap(a, mode)
            repeat(9) { tap(a, "+") }
            assertEquals(max, count(a))
            back(a)
            back(a)
        }
    }

    @Test
    fun namesAndAvatarsAreSetPerPlayerAndSubmitOpensTheLetterScreen() {
        val a = home()
        namesScreen(a, 2)
        AppHost.type(a, 1, "Ann")
        AppHost.type(a, 2, "Bob")
        World.pickAvatar(a, 1, 3)
        val ann = screen<PlayerPropertiesInputFragment>(a).players!!.playersList[0]
        assertEquals("Ann", ann.name)
        // Picking avatar 3 sets all three drawables of the player: plain, correct and incorrect.
        assertEquals(listOf("player_3_avatar", "player_3_avatar_correct", "player_3_avatar_incorrect"),
            listOf(ann.drawableID, ann.drawableIDcorrect, ann.drawableIDincorrect).map(a.resources::getResourceEntryName))
        AppHost.wait(2.0)
        // findViewById returns the first avatar view, which is the first row.
        assertEquals(R.drawable.player_3_avatar, World.resId(a.findViewById(R.id.playerInputAvatar)))
        World.pickAvatar(a, 2, 5)
        tap(a, "Submit")
        assertEquals(R.id.belmeRixAlphabetGeneratorFragment, at(a))
        assertEquals(listOf("Ann", "Bob"), settings().playerProperties!!.playersList.map { it.name })
    }

    @Test
    fun backFromTheLetterScreenKeepsEachPlayersOwnName() {
        val a = home()
        World.players(a, "Cities", "Static letter", "Ana", "Bob")
        back(a)
        // Back from the letter screen keeps each typed name in its own row.
        assertEquals(listOf("Ana", "Bob"), fields(a).map { it.text.toString() })
        tap(a, "Submit")
        assertEquals(R.id.belmeRixAlphabetGeneratorFragment, at(a))
    }

    @Test
    fun submitRefusesEqualNamesOrAPlayerWithoutNameOrAvatar() {
        val a = home()
        namesScreen(a, 3)
        AppHost.type(a, 1, "Ann")
        AppHost.type(a, 2, "Bob")
        (1..3).forEach { World.pickAvatar(a, it, it) }
        // Row 3 has no name yet, so Submit is refused.
        tap(a, "Submit")
        refused(a)
        // Row 3 now repeats Ann's name, which is refused too.
        AppHost.type(a, 3, "Ann")
        tap(a, "Submit")
        refused(a)
        back(a)
        tap(a, "+")
        tap(a, "Submit")
        listOf("Ann", "Bob", "Cid").forEachIndexed { i, name -> AppHost.type(a, i + 1, name) }
        World.pickAvatar(a, 1, 1)
        World.pickAvatar(a, 3, 3)
        // Row 2 is left without an avatar, so Submit is refused again.
        tap(a, "Submit")
        refused(a)
    }

    @Test
    fun randomiseAllNamesEveryoneAndTheFullDatabaseGoesStraightToTheArena() {
        val a = home()
        namesScreen(a, 3, mode = "Full database")
        tap(a, "Randomise all")
        val players = screen<PlayerPropertiesInputFragment>(a).players!!.playersList
        // Randomise all names each player DrunkMaster with the row number, and fills in the fields
        // to match.
        assertEquals(listOf("DrunkMaster1", "DrunkMaster2", "DrunkMaster3"), players.map { it.name })
        assertEquals(players.map { it.name }, fields(a).map { it.text.toString() })
        for (p in players) {
            val avatar = a.resources.getResourceEntryName(p.drawableID)
            // Avatars come from the six player drawables, and each has matching correct and
            // incorrect versions.
            assertTrue(avatar, avatar.matches(Regex("player_[1-6]_avatar")))
            assertEquals(listOf("${avatar}_correct", "${avatar}_incorrect"),
                listOf(p.drawableIDcorrect, p.drawableIDincorrect).map(a.resources::getResourceEntryName))
        }
        tap(a, "Submit")
        assertEquals(R.id.belmeRixArenaFragment, at(a))
    }

    @Test
    fun letterScreenNeedsADrawnLetterThenOpensTheArena() {
        val a = home()
        World.players(a, "Cities", "Static letter", "Ann", "Bob")
        assertEquals(R.id.belmeRixAlphabetGeneratorFragment, at(a))
        assertTrue(a.getString(R.string.randomise_cities) in screenTexts(a))
        // Continue before drawing a letter shows the press_randomise dialog and keeps this screen.
        tap(a, "Continue")
        assertTrue(a.getString(R.string.press_randomise_button) in World.dialogTexts())
        tap(a, "OK")
        assertEquals(R.id.belmeRixAlphabetGeneratorFragment, at(a))
        val letter = World.drawLetter(a)
        // The letter must be one of the 22 characters of that string.
        assertTrue(letter in "ABCDEFGHIKLMNPRSTVWZJO".map { it.toString() })
        assertEquals(R.id.belmeRixArenaFragment, at(a))
        assertEquals(letter, settings().randomisedAlphaLetter)
        assertEquals(listOf("Ann", "Bob"), settings().playerProperties!!.playersList.map { it.name })
    }

    @Test
    fun countriesDrawOnlyLettersThatHaveCountries() {
        val a = home()
        World.players(a, "Countries", "Static letter", "Ann", "Bob")
        assertTrue(a.getString(R.string.randomise_countries) in screenTexts(a))
        // Forty draws give a letter outside the allowed set many chances to show; the test passes
        // only if every draw stays inside it.
        val drawn = (1..40).map {
            tap(a, "Randomise")
            screen<AlphabetGeneratorFragment>(a).randomiseLetterView!!.text.toString()
        }.toSet()
        assertTrue(drawn.toString(), "ABCDEFGHIKLMNP".map { it.toString() }.containsAll(drawn))
    }
}
