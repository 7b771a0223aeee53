/*
 * Plays the Drunk Ball arena end to end with Ball's helpers, checking screens, dialogs, sounds and
 * stored settings. Unless a test changes them, games have two players, 45-second turns and one
 * joker each. Scores are read from the stored players in turn order, DrunkMaster1 first.
 */
package ball

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import ball.Ball.assertDialog
import ball.Ball.dialogTexts
import ball.Ball.players
import ball.Ball.settings
import ball.Ball.tap
import ball.Ball.text
import ball.Ball.turn
import ball.Ball.words
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallHomeFragment
import com.google.android.material.navigation.NavigationView
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BallArenaTest {
    /**
     * Expected gain for a correct answer: the time band, plus one for a word of seven or more
     * letters, plus the run of correct answers. Example: a five-letter word answered at once, on a
     * first correct answer, gives 7 + 0 + 1 = 8.
     */
    private fun points(word: String, band: Int, streak: Int) = band + (if (word.length >= 7) 1 else 0) + streak

    private fun scores() = players().map { it.score }

    /** The sound the arena plays, as the raw resource it was made from. */
    private fun assertSound(a: MainActivity, id: Int) = assertEquals(
        DataSource.toDataSource("android.resource://com.belmerix.belmerix.belmerix/$id"), shadowOf(Ball.arena(a).mediaPlayer).dataSource)

    /**
     * The resource the dialog's avatar was created from, compared with a player's correct or
     * incorrect drawable.
     */
    private fun dialogAvatar() = shadowOf(AppHost.dialog()!!.findViewById<ImageView>(R.id.avatar).drawable).createdFromResId

    @Test
    fun wordsComeFromTheCopiedDatabaseByCategoryAndLetter() {
        val a = Ball.start()
        Ball.setup(a, "Clubs", "Dynamic letter")
        assertEquals("Drunk Ball: Clubs", Ball.title(a))
        assertTrue(a.getDatabasePath("drunkball.db").isFile)
        val letter = settings().randomisedAlphaLetter!!
        assertEquals(words(true, letter).toSet(), Ball.arena(a).databaseWords.keys)
        // A lower-case answer is accepted, so matching ignores case.
        turn(a, words(true, letter)[0].lowercase())
        assertDialog("Correct!")
    }

    @Test
    fun turnsScoreByTimeLeftPenaliseMissesAndPassInOrder() {
        val a = Ball.start()
        Ball.setup(a, "Players", "Static letter")
        assertEquals("Drunk Ball: Players", Ball.title(a))
        val letter = settings().randomisedAlphaLetter!!
        assertEquals(letter, text(a, R.id.dbGameAlphabetLetterTV))
        assertEquals("Round 1", text(a, R.id.dbRoundCounterBoxTV))
        assertDialog("Welcome to Drunk Ball!", "Get ready, DrunkMaster1", "Play")
        tap(a, "Play")
        // The counter starts at 45 and reads 40 five seconds later.
        assertEquals("Time left: 45 s", text(a, R.id.dbTimeLeftCounterTV))
        AppHost.wait(5.0)
        assertEquals("Time left: 40 s", text(a, R.id.dbTimeLeftCounterTV))
        val word = words(false, letter)[0]
        AppHost.type(a, 1, word)
        tap(a, "Submit")
        // Five seconds in, the band is still 7, and a first correct answer adds a run of 1.
        val first = points(word, 7, 1)
        assertDialog("Correct!", "You stay thirsty!", "DrunkMaster1", "+${first}Pts")
        assertEquals(players()[0].drawableIDcorrect, dialogAvatar())
        assertSound(a, R.raw.belmerix_correct_answer)
        tap(a, "Next player")
        assertDialog("Get ready, DrunkMaster2")
        // The word is in the list but starts with another letter, so it is wrong. After 20
        // seconds, this miss costs 3.
        turn(a, words(false).first { !it.startsWith(letter) }, 20.0)
        assertDialog("Wrong!", "Drink a shot!", "-3Pts")
        assertEquals(players()[1].drawableIDincorrect, dialogAvatar())
        assertSound(a, R.raw.belmerix_incorrect_answer)
        assertEquals(listOf(first, -3), scores())
        tap(a, "Next player")
        assertEquals(listOf("Round 2", letter), listOf(text(a, R.id.dbRoundCounterBoxTV), text(a, R.id.dbGameAlphabetLetterTV)))
        assertDialog("Get ready, DrunkMaster1")
        turn(a, null)
        assertDialog("Wrong!", "Drink a shot!", "DrunkMaster1")
        // A timeout shows the miss dialog but costs no points, so the scores stay as they were.
        assertEquals(listOf(first, -3), scores())
        tap(a, "Next player")
        assertDialog("Get ready, DrunkMaster2")
    }

    /**
     * Five rounds of one right and one wrong turn. Right answers wait 0, 10, 19, 28 and 40 seconds
     * and earn bands 7 down to 3. The run grows by one each round because the first player never
     * misses.
     */
    @Test
    fun fullDatabaseScoresByBandLengthAndStreakAndCountsMissesUpToTriple() {
        val a = Ball.start(rounds = 5)
        Ball.setup(a, "Players", "Full database")
        assertEquals(words(false).toSet(), Ball.arena(a).databaseWords.keys)
        val right = listOf("MESSI" to 0.0, "IBRAHIMOVIC" to 10.0, "KAKA" to 19.0, "LEWANDOWSKI" to 28.0, "NESTA" to 40.0)
        // The second player gives a club in a players game, then a word the first player already
        // gave, two unknown words, and finally lets the time run out. The costs shrink with the
        // wait: 4 at once, 3 at 20 s, 2 at 30 s, 1 at 40 s and none on timeout, so the totals run
        // -4, -7, -9, -10, -10.
        val wrong = listOf("ARSENAL" to 0.0, "MESSI" to 20.0, "XYZ" to 30.0, "XYZ" to 40.0, null to 0.0)
        // Misses in a row go shot, double, triple, and the fourth starts again at a shot. The
        // timeout counts as the second miss of a new run.
        val messages = listOf("Drink a shot!", "Second miss in a row: drink a double!",
            "Third miss in a row: drink a triple!", "Drink a shot!", "Second miss in a row: drink a double!")
        var expected = 0
        for (round in 0..4) {
            val (word, wait) = right[round]
            turn(a, word, wait)
            // Example: in the second round, an eleven-letter word after 10 seconds gives 6 + 1 + 2
            // = 9.
            val gained = points(word, 7 - round, round + 1)
            expected += gained
            assertDialog("Correct!", "+${gained}Pts")
            // The third correct answer in a row plays its own sound.
            if (round == 2) assertSound(a, R.raw.belmerix_correct_world_explorer)
            tap(a, "Next player")
            turn(a, wrong[round].first, wrong[round].second)
            assertDialog("Wrong!", messages[round])
            assertEquals(listOf(expected, listOf(-4, -7, -9, -10, -10)[round]), scores())
            tap(a, "Next player")
        }
        assertDialog("Final round reached")
    }

    /**
     * Each player starts with one joker. Spending it ends the turn with the correct dialog; trying
     * again with none left shows a toast instead.
     */
    @Test
    fun jokerSpendsOneAndEndsTheTurnAndWithNoneLeftTheToastSaysSo() {
        val a = Ball.start()
        Ball.setup(a, "Clubs", "Full database")
        tap(a, "Play")
        assertEquals("Jokers remaining: 1", text(a, R.id.dbJokerCounterTV))
        tap(a, "Joker")
        assertEquals("Jokers remaining: 0", text(a, R.id.dbJokerCounterTV))
        assertDialog("Correct!", "You stay thirsty!", "DrunkMaster1")
        assertSound(a, R.raw.belmerix_joker)
        // After the joker turn, the first player's score reads -4 and the second player's is
        // untouched.
        assertEquals(listOf(-4, 0), scores())
        assertEquals(listOf(0, 1), players().map { it.jokersCount })
        tap(a, "Next player")
        tap(a, "Play")
        assertEquals("Jokers remaining: 1", text(a, R.id.dbJokerCounterTV))
        AppHost.wait(46.0)
        tap(a, "Next player")
        tap(a, "Play")
        tap(a, "Joker")
        assertEquals("No jokers left!", ShadowToast.getTextOfLatestToast())
        // The refused joker opens no dialog, so the same turn goes on and can still be answered.
        assertNull(AppHost.dialog())
        AppHost.type(a, 1, "ARSENAL")
        tap(a, "Submit")
        assertDialog("Correct!", "DrunkMaster1")
    }

    /**
     * During a turn, live results rank players by score, while the stored order and the turn
     * sequence stay the same.
     */
    @Test
    fun liveResultsShowTheRankedTableAndKeepTheTurnOrder() {
        val a = Ball.start()
        Ball.setup(a, "Players", "Full database")
        turn(a, "XYZ")
        tap(a, "Next player")
        tap(a, "Play")
        tap(a, "Live results")
        AppHost.wait(0.1)
        assertEquals(listOf("Live results", "#1", "DrunkMaster2", "0", "#2", "DrunkMaster1", "-4", "Close"),
            dialogTexts().filter { it.isNotEmpty() })
        tap(a, "Close")
        AppHost.type(a, 1, "HENRY")
        tap(a, "Submit")
        assertDialog("Correct!", "DrunkMaster2")
        assertEquals(listOf("DrunkMaster1", "DrunkMaster2"), players().map { it.name })
        // The second player's five-letter answer at once gives 8, yet the list keeps turn order.
        assertEquals(listOf(-4, 8), scores())
        tap(a, "Next player")
        assertDialog("Get ready, DrunkMaster1")
    }

    /**
     * Three rounds in dynamic letter mode, each with its own letter, a "Next letter" dialog
     * between rounds, and the final dialog at the end.
     */
    @Test
    fun roundsCountAndDynamicLettersChangeUntilTheResults() {
        val a = Ball.start()
        Ball.configure(a, "3")
        Ball.setup(a, "Clubs", "Dynamic letter")
        val letters = ArrayList<String>()
        for (round in 1..3) {
            val letter = settings().randomisedAlphaLetter!!
            letters.add(letter)
            assertEquals("Round $round", text(a, R.id.dbRoundCounterBoxTV))
            assertEquals(letter, text(a, R.id.dbGameAlphabetLetterTV))
            for (player in 0..1) {
                // Each player takes a different word for the letter, so neither answer is a
                // repeat.
                turn(a, words(true, letter)[player])
                assertDialog("Correct!")
                tap(a, "Next player")
            }
            if (round < 3) {
                assertDialog("Next letter: ${settings().randomisedAlphaLetter}")
                tap(a, "OK")
            }
        }
        assertEquals(3, letters.distinct().size)
        assertDialog("Final round reached", "All rounds have been played. Let's see the results!")
        // Pausing and resuming, then waiting longer than a turn, must leave the final dialog
        // showing.
        AppHost.controller!!.pause().resume()
        AppHost.wait(50.0)
        assertDialog("Final round reached")
        tap(a, "Results")
        assertEquals("Results", Ball.title(a))
    }

    /**
     * Three players over three rounds give nine turns. Only the third turn, the third player's, is
     * a wrong answer at once (-4), and every other turn times out. That leaves 0, 0 and -4, with
     * the tied players ranked second player first.
     */
    @Test
    fun resultsRankOfferTheTiedADeathMatchAndEndAtHome() {
        val a = Ball.start()
        Ball.configure(a, "3")
        Ball.setup(a, "Players", "Full database", 3)
        repeat(9) { turn(a, if (it == 2) "XYZ" else null); tap(a, "Next player") }
        tap(a, "Results")
        AppHost.wait(0.1)
        assertEquals(listOf("1", "#DrunkMaster2", "0", "2", "#DrunkMaster1", "0", "3", "#DrunkMaster3", "-4"),
            Ball.texts(a.findViewById(R.id.dbResultsRV)).filter { it.isNotEmpty() })
        assertDialog("Players DrunkMaster2, DrunkMaster1 have the same points!",
            "Do you want to play a death match to decide the winner?", "No")
        // Yes keeps the first two ranked players in that order, with scores and miss counts reset
        // and jokers back to one, as ResultsDialogClickListener writes them.
        tap(a, "Yes")
        assertTrue(Ball.screen(a) is DrunkBallArenaFragment)
        assertEquals(2, settings().noPlayers)
        assertEquals(listOf("DrunkMaster2", "DrunkMaster1"), players().map { it.name })
        assertEquals(listOf(0, 0, 0, 0, 1, 1), players().flatMap { listOf(it.score, it.negativeCount) } +
            players().map { it.jokersCount })
        assertDialog("Get ready, DrunkMaster2")
        // Three rounds of two give six turns. The second player answers right for 8 and the first
        // player misses for -4. The rest time out, so the second player wins outright.
        repeat(6) { turn(a, listOf("MESSI", "XYZ").getOrNull(it)); tap(a, "Next player") }
        tap(a, "Results")
        assertDialog("Player DrunkMaster2 is the champion!", "OK")
        tap(a, "OK")
        tap(a, "End game")
        assertEquals("Drunk Ball", Ball.title(a))
        assertTrue(Ball.screen(a) is DrunkBallHomeFragment)
        // Going back from the home returns to the results, where the champion dialog shows again.
        Ball.back(a)
        assertDialog("Player DrunkMaster2 is the champion!", "OK")
    }

    /**
     * A turn is started, the drawer opens the Drunk World home, and back returns to that same
     * turn: no dialog, still round 2, two cards, and an answer is still accepted.
     */
    @Test
    fun aTurnLeftForAnotherScreenGoesOnWhenBack() {
        val a = Ball.start(rounds = 2)
        Ball.setup(a, "Clubs", "Full database")
        repeat(2) { turn(a, "XYZ"); tap(a, "Next player") }
        tap(a, "Play")
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.dw_home, 0)
        AppHost.idle()
        Ball.back(a)
        assertNull(AppHost.dialog())
        assertEquals("Round 2", text(a, R.id.dbRoundCounterBoxTV))
        assertEquals(2, a.findViewById<ViewPager>(R.id.horizontal_cycle).adapter!!.count)
        AppHost.type(a, 1, "ARSENAL")
        tap(a, "Submit")
        assertDialog("Correct!")
    }

    /**
     * With one round and both players timing out, every score is 0. The offer therefore covers
     * everyone, and the replay keeps both players with the second player first.
     */
    @Test
    fun equalScoresForAllOfferTheDeathMatchToEveryone() {
        val a = Ball.start(rounds = 1)
        Ball.setup(a, "Clubs", "Full database")
        repeat(2) { turn(a, null); tap(a, "Next player") }
        tap(a, "Results")
        assertDialog("Unbelievable, everyone has the same points!", "Yes", "No")
        tap(a, "Yes")
        assertEquals(2, settings().noPlayers)
        assertDialog("Get ready, DrunkMaster2")
    }
}
