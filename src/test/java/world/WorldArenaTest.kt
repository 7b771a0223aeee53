/*
 * Checks the arena, the game screen of Drunk World, end to end. game builds a two-player cities
 * game through the World helpers, and turns and next then play one player's turn after another.
 * The tests compare the dialogs, screen texts and player scores against worked point values. They
 * also check the word database the app copies to its databases directory and read back directly
 * with SQLiteDatabase, and they follow rounds through to the results, the champion and the death
 * match. Every game uses 20 s turns, and the score arithmetic depends on that.
 */
package world

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment
import com.google.android.material.navigation.NavigationView
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.World.at
import world.World.dialogTexts
import world.World.home
import world.World.player
import world.World.screenTexts
import world.World.settings
import world.World.tap
import world.World.turn

@RunWith(RobolectricTestRunner::class)
class WorldArenaTest {

    /** A cities game up to the arena's first dialog: 20 s turns and [rounds] stored as preferences,
     *  or (null) three rounds of 20 s picked on the settings screen. */
    private fun game(mode: String = "Full database", rounds: Int? = 1, vararg names: String = arrayOf("Ann", "Bob")): MainActivity {
        // Both branches give 20 s turns: null picks 3 rounds and 20 s on the settings screen, and
        // otherwise the preferences hold the rounds and 20000 ms, with jokers left at their
        // default.
        val a = if (rounds == null) home().also { World.configure(it, "3", "20") }
        else home("ROUND_NUMBER_DRUNK_WORLD" to rounds, "COUNT_DOWN_TIMER_DRUNK_WORLD" to 20000L)
        World.players(a, "Cities", mode, *names)
        // Only the letter modes pass through the letter screen; the full database goes straight to
        // the arena.
        if (mode != "Full database") World.drawLetter(a)
        return a
    }

    /** The words of [column] in the copied database, those starting with [letter] if given. */
    private fun words(a: MainActivity, column: String, letter: String? = null): Set<String> =
        SQLiteDatabase.openDatabase(a.getDatabasePath("belmerix.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT $column FROM belmerix", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }.filter { letter == null || it.first().uppercase() == letter }.toSet()

    private fun next(a: MainActivity) = tap(a, "Next player")

    /**
     * Each answer is one player's turn followed by Next player, so turns(a, "x", "paris") makes
     * Ann miss and Bob score.
     */
    private fun turns(a: MainActivity, vararg answers: String) = answers.forEach { turn(a, it); next(a) }

    /**
     * Texts of the views with that id, in tree order; a view with the id that is not a TextView
     * fails the cast.
     */
    private fun column(root: View, id: Int) = AppHost.views(root).filter { it.id == id }.map { (it as TextView).text.toString() }

    private fun dialogAvatar() = World.resId(AppHost.dialog()!!.findViewById<ImageView>(R.id.avatar))

    private fun arena(a: MainActivity) = World.screen<BelmeRixArenaFragment>(a)

    @Test
    fun arenaCopiesTheWordDatabaseAndLoadsTheWordsOfTheLetter() {
        val a = game("Static letter", null)
        val letter = settings().randomisedAlphaLetter!!
        assertTrue(a.getDatabasePath("belmerix.db").exists())
        // An empty word set becomes null, and the key set is never null, so this passes only when
        // the drawn letter has at least one city.
        assertEquals(words(a, "CITY", letter).ifEmpty { null }, arena(a).validWords.keys)
    }

    @Test
    fun fullDatabaseLoadsEveryWordOfTheCategory() {
        val a = home()
        World.players(a, "Countries", "Full database", "Ann", "Bob")
        assertEquals(words(a, "COUNTRY"), arena(a).validWords.keys)
    }

    @Test
    fun turnsScoreRightAnswersChargeWrongOnesAndPassInOrder() {
        val a = game(rounds = null)
        assertTrue(dialogTexts().containsAll(listOf("Welcome to Drunk World!", "Get ready, Ann")))
        tap(a, "Play")
        AppHost.wait(1.0)
        // After one second of a 20 s turn, 19 s remain.
        assertTrue("Time left: 19 s" in screenTexts(a))
        AppHost.type(a, 1, "PARIS")
        tap(a, "Submit")
        // 8 is 7 for answering at once, 0 length bonus for a five-letter word, and 1 for a first
        // correct answer in a row.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Correct!", "You stay thirsty!", "+8Pts")))
        assertEquals(player("Ann").drawableIDcorrect, dialogAvatar())
        assertEquals(8, player("Ann").score)
        next(a)
        assertTrue("Get ready, Bob" in dialogTexts())
        // A word that is not in the database costs 4 points when answered at once.
        assertTrue(turn(a, "Atlantis").containsAll(listOf("Wrong!", "Drink a shot!", "-4Pts")))
        assertEquals(player("Bob").drawableIDincorrect, dialogAvatar())
        assertEquals(-4, player("Bob").score)
        next(a)
        assertTrue("Get ready, Ann" in dialogTexts())
    }

    @Test
    fun rightAnswersScoreByTimeLeftPlusLengthBonusPlusStreak() {
        // Nine rounds leave room for the eight rounds the loop plays, so no final-round dialog
        // gets in the way.
        val a = game(rounds = 9)
        // Points are a time part plus 1 for words of seven or more letters plus Ann's streak.
        // Waiting 0 or 3 s gives 7, 7 s gives 6, 11 s gives 5, 15 s gives 4 and 16 s gives 3.
        // Bob's misses in between leave Ann's streak alone, but her own miss sets "paris" back to
        // streak 1.
        for ((seconds, word, points) in listOf(
            Triple(0.0, "rome", 7 + 0 + 1),
            Triple(3.0, "amsterdam", 7 + 1 + 2),
            Triple(7.0, "lisbon", 6 + 0 + 3),
            Triple(11.0, "madrid", 5 + 0 + 4),
            Triple(15.0, "oslo", 4 + 0 + 5),
            Triple(16.0, "stockholm", 3 + 1 + 6),
            Triple(0.0, "x", -4),
            Triple(0.0, "paris", 7 + 0 + 1),
        )) {
            val before = player("Ann").score
            // "%+d" adds the sign, so 8 shows as "+8Pts" and -4 as "-4Pts".
            assertTrue(word, "%+dPts".format(points) in turn(a, word, seconds))
            assertEquals(word, before + points, player("Ann").score)
            next(a)
            turns(a, "x")
        }
    }

    @Test
    fun missesCostByTimeLeftCountShotsAndTimeOutsCostNoPoints() {
        val a = game(rounds = 4)
        val bob = listOf("paris", null, "rome", "ROME")
        // A miss costs more the sooner it comes: 7 s gives -4, 11 s gives -3, 15 s gives -2 and 16
        // s gives -1, each with its own drinking message.
        listOf(
            Triple(7.0, -4, R.string.drink_a_shot),
            Triple(11.0, -3, R.string.you_drink_double),
            Triple(15.0, -2, R.string.you_drink_triple),
            Triple(16.0, -1, R.string.drink_a_shot),
        ).forEachIndexed { i, (seconds, points, message) ->
            val before = player("Ann").score
            assertTrue(turn(a, "x", seconds).containsAll(listOf("Wrong!", a.getString(message), "${points}Pts")))
            assertEquals(before + points, player("Ann").score)
            next(a)
            // A null answer waits the full 20 s, so Bob's turn times out.
            val shown = turn(a, bob[i], if (bob[i] == null) 20.0 else 0.0)
            if (bob[i] == null) assertTrue(shown.containsAll(listOf("Wrong!", "Drink a shot!")))
            next(a)
        }
        // right, a time-out (no points, streak reset), right, the same word again
        assertEquals(8 + 0 + 8 - 4, player("Bob").score)
    }

    @Test
    fun letterModesAcceptOnlyWordsOfTheLetterInAnyCase() {
        val a = game("Static letter", rounds = 2)
        val letter = settings().randomisedAlphaLetter!!
        val right = words(a, "CITY", letter).first()
        // A city whose first letter differs from the drawn one, ignoring case.
        val other = words(a, "CITY").first { !it.startsWith(letter, true) }
        assertTrue("Wrong!" in turn(a, other))
        next(a)
        assertTrue("Correct!" in turn(a, right.uppercase()))
        // Bob's first correct answer at 0 s scores 7 plus streak 1, plus 1 if the word has seven
        // or more letters.
        assertEquals(8 + (if (right.length >= 7) 1 else 0), player("Bob").score)
    }

    @Test
    fun jokerSpendsOneAndEndsTheTurnUntilNoneAreLeft() {
        val a = game(rounds = null)
        assertTrue("Jokers remaining: 1" in screenTexts(a))
        tap(a, "Play")
        tap(a, "Joker")
        assertTrue("Correct!" in dialogTexts())
        // The joker ends the turn as correct, is worth 1 point and uses Ann's only joker.
        assertEquals(listOf(0, 1), player("Ann").run { listOf(jokersCount, score) })
        next(a)
        // Bob still shows his own joker, since jokers are counted per player.
        assertTrue("Jokers remaining: 1" in screenTexts(a))
        turns(a, "x")
        assertTrue("Jokers remaining: 0" in screenTexts(a))
        tap(a, "Play")
        tap(a, "Joker")
        assertTrue(a.getString(R.string.no_more_jokers_remaining) in dialogTexts())
        tap(a, "OK")
        assertEquals(0, player("Ann").jokersCount)
    }

    @Test
    fun liveResultsListThePlayersByScore() {
        val a = game(rounds = null)
        // Ann misses (-4) and Bob scores (+8), so the table lists Bob first.
        turns(a, "x", "paris")
        tap(a, "Play")
        tap(a, "Live results")
        val table = AppHost.dialog()!!.window!!.decorView
        assertTrue("Live results" in dialogTexts())
        assertEquals(listOf("Bob", "Ann"), column(table, R.id.liveResultPlayerNameTV))
        assertEquals(listOf("8", "-4"), column(table, R.id.liveResultPlayerPointsTV))
        tap(a, "Close")
    }

    @Test
    fun viewingTheLiveResultsKeepsTheTurnWithThePlayer() {
        val a = game()
        tap(a, "Play")
        tap(a, "Live results")
        tap(a, "Close")
        AppHost.type(a, 1, "paris")
        tap(a, "Submit")
        // Opening and closing the results kept the turn with Ann: her answer scores for her and
        // Bob stays at 0.
        assertEquals(listOf(8, 0), listOf(player("Ann").score, player("Bob").score))
        next(a)
        assertTrue("Get ready, Bob" in dialogTexts())
    }

    @Test
    fun aTurnLeftForAnotherScreenGoesOnWhenBack() {
        val a = game(rounds = 2)
        turns(a, "x", "x")
        tap(a, "Play")
        // Leaving for the home screen through the drawer mid-turn and coming back must resume the
        // same round-2 turn with no dialog showing.
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.db_home, 0)
        AppHost.idle()
        a.onBackPressed()
        AppHost.idle()
        assertEquals(null, AppHost.dialog())
        assertTrue("Round 2" in screenTexts(a))
        assertEquals(2, a.findViewById<ViewPager>(R.id.horizontal_cycle).adapter!!.count)
        AppHost.type(a, 1, "paris")
        tap(a, "Submit")
        assertTrue("Correct!" in dialogTexts())
    }

    @Test
    fun roundsAdvanceWithANewLetterAndEndInTheResults() {
        val a = game("Dynamic letter", null)
        val letters = mutableListOf(settings().randomisedAlphaLetter!!)
        // Three rounds of two misses each; after rounds 1 and 2 a letter not drawn before is
        // announced and shown.
        for (round in 1..3) {
            assertTrue("Round $round" in screenTexts(a))
            turns(a, "x", "x")
            if (round < 3) {
                val letter = settings().randomisedAlphaLetter!!
                assertFalse(letter in letters)
                letters += letter
                assertTrue("Next letter: $letter" in dialogTexts())
                assertTrue(letter in screenTexts(a))
                tap(a, "OK")
                assertTrue("Get ready, Ann" in dialogTexts())
            }
        }
        assertTrue(dialogTexts().containsAll(listOf("Final round reached", "Results")))
        // The final-round dialog must survive a pause and resume and outlast more than one 20 s
        // turn.
        AppHost.controller!!.pause().resume()
        AppHost.wait(25.0)
        assertTrue("Final round reached" in dialogTexts())
        tap(a, "Results")
        assertEquals(R.id.belmeRixResultsFragment, at(a))
    }

    @Test
    fun aNewLettersWordsScore() {
        val a = game("Dynamic letter", rounds = 2)
        turns(a, "x", "x")
        val letter = settings().randomisedAlphaLetter!!
        tap(a, "OK")
        // After OK, the valid words are reloaded for the new letter.
        assertEquals(words(a, "CITY", letter), arena(a).validWords.keys)
        assertTrue("Correct!" in turn(a, words(a, "CITY", letter).first()))
    }

    @Test
    fun resultsOfferTheTiedLeadersADeathMatch() {
        // Ann misses at once each round (-4 × 3 = -12), and Bob and Cid miss at 16 s (-1 × 3 =
        // -3), so Cid and Bob tie at the top.
        val a = game("Full database", null, "Ann", "Bob", "Cid")
        repeat(3) {
            turns(a, "x")
            repeat(2) { turn(a, "x", 16.0); next(a) }
        }
        tap(a, "Results")
        val root = a.window.decorView
        assertEquals(listOf("#Cid", "#Bob", "#Ann"), column(root, R.id.resultPlayerNameTV))
        assertEquals(listOf("-3", "-3", "-12"), column(root, R.id.resultPlayerPointsTV))
        assertTrue(dialogTexts().containsAll(listOf("Players Cid, Bob have the same points!", a.getString(R.string.play_death_match))))
        tap(a, "Yes")
        assertEquals(R.id.belmeRixArenaFragment, at(a))
        assertEquals(2, settings().noPlayers)
        // The death match keeps only the tied players, Cid first, with scores reset to 0.
        assertEquals(listOf("Cid" to 0, "Bob" to 0), settings().playerProperties!!.playersList.map { it.name to it.score })
        assertTrue("Get ready, Cid" in dialogTexts())
        turn(a, "paris")
        assertEquals(8, player("Cid").score)
    }

    @Test
    fun oneTopScorerIsTheChampionAndEndGameGoesHome() {
        val a = game()
        // Ann misses (-4) and Bob scores (+8), so Bob alone leads.
        turns(a, "x", "paris")
        tap(a, "Results")
        assertEquals(listOf("#Bob", "#Ann"), column(a.window.decorView, R.id.resultPlayerNameTV))
        assertTrue("Player Bob is the champion!" in dialogTexts())
        assertEquals(listOf("Bob"), column(AppHost.dialog()!!.window!!.decorView, R.id.avatar_name))
        assertEquals(R.drawable.drunk_world_champion, dialogAvatar())
        tap(a, "OK")
        tap(a, "End game")
        assertEquals(R.id.belmeRixHomeFragment, at(a))
        // Back from the home screen returns to the results, which show the champion dialog again.
        a.onBackPressed()
        AppHost.idle()
        assertTrue("Player Bob is the champion!" in dialogTexts())
    }

    @Test
    fun allEqualScoresSaySoAndOfferTheDeathMatchToAll() {
        val a = game()
        // Both players end on -4, so every score is equal.
        turns(a, "x", "x")
        tap(a, "Results")
        assertTrue(dialogTexts().containsAll(listOf(a.getString(R.string.unbelievable_all_same), a.getString(R.string.play_death_match))))
        tap(a, "No")
        assertEquals(R.id.belmeRixResultsFragment, at(a))
    }

    @Test
    fun backInTheArenaAsksBeforeLeaving() {
        val a = game(rounds = null)
        tap(a, "Play")
        a.onBackPressed()
        AppHost.idle()
        assertTrue(a.getString(R.string.are_you_sure_exit) in dialogTexts())
        tap(a, "No")
        assertEquals(R.id.belmeRixArenaFragment, at(a))
        a.onBackPressed()
        AppHost.idle()
        tap(a, "Yes")
        // Confirming the exit leaves the arena for the names screen.
        assertEquals(R.id.belmeRixPlayerPropertiesInputFragment, at(a))
    }
}
