/*
 * Robolectric tests that drive the ball game's setup flow through the real activity by tapping
 * buttons by their visible text, then check the toolbar title, the fields of `settings()` and the
 * `stored()` triple. The flow runs home, then category, then game mode, then player count, then
 * names and avatars, then either the letter draw or the arena, and `back` steps one screen up.
 * `stored()` lists the countdown in milliseconds, then jokers, then rounds. For example, picking
 * 30 seconds, 3 jokers and 7 rounds gives [30000, 3, 7]. The private helpers read the rows of the
 * player input layout, so names and avatars come in row order.
 */
package ball

import android.widget.EditText
import android.widget.ImageView
import ball.Ball.assertDialog
import ball.Ball.back
import ball.Ball.settings
import ball.Ball.stored
import ball.Ball.tap
import ball.Ball.text
import ball.Ball.title
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment
import enums.GameCategory
import enums.GameMode
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BallSetupTest {
    /**
     * One message covers all three invalid submits: a missing name, a missing avatar and a
     * repeated name.
     */
    private val alert = "Please make sure every player has a name, a different name from the others, and an avatar."

    /**
     * Both `names` and `avatars` filter this same child list, so index 0 of either is the first
     * player row.
     */
    private fun rows(a: MainActivity) = AppHost.views(a.findViewById(R.id.dbPlayer_input_layout))

    private fun names(a: MainActivity) = rows(a).filterIsInstance<EditText>()

    /**
     * The shadow gives back the resource id each avatar drawable was made from, so rows can be
     * compared with `R.drawable` ids and with a player's `drawableID`.
     */
    private fun avatars(a: MainActivity) = rows(a).filterIsInstance<ImageView>().map { shadowOf(it.drawable).createdFromResId }

    /**
     * The row is 1-based: `pickAvatar(a, 1, 3)` puts avatar 3 on the first row, which
     * `avatars(a)[0]` then shows. The picker dialog must be closed by the choice before
     * `AppHost.wait` runs.
     */
    private fun pickAvatar(a: MainActivity, row: Int, avatar: Int) {
        tap(a, "Pick an avatar", row)
        tap(a, "db_player_${avatar}_avatar")
        assertNull(AppHost.dialog())
        AppHost.wait(2.0)
    }

    @Test
    fun homeButtonsStoreTheCategoryOnDefaultSettingsAndOpenTheirScreens() {
        // Each category button must open the game mode screen, store its category and store the
        // default triple; `back` returns home for the next button.
        val a = Ball.start()
        assertEquals("Drunk Ball", title(a))
        for ((button, category) in listOf("Players" to GameCategory.FOOTBALL_PLAYERS, "Clubs" to GameCategory.FOOTBALL_CLUBS)) {
            tap(a, button)
            assertEquals("Game mode", title(a))
            assertEquals(category, settings().databaseTableColumnName)
            // Default triple: 45 s as 45000 ms, 1 joker and 5 rounds, matching the spinner
            // defaults "5", "45" and "1".
            assertEquals(listOf(45000L, 1L, 5L), stored())
            back(a)
        }
        tap(a, "Settings")
        assertEquals("Settings", title(a))
        back(a)
        tap(a, "How to play")
        assertEquals("How to play", title(a))
    }

    @Test
    fun homeTakesDefaultsForStoredValuesThatAreNotPositive() {
        val a = AppHost.main()
        with(DrunkApp.accessor.instance) {
            // A zero timer, -2 jokers and zero rounds are all not positive, so each must fall back
            // to its default rather than being stored as is.
            putLongPreference("COUNT_DOWN_TIMER_DRUNK_BALL", 0)
            putIntPreference("JOKER_COUNT_DRUNK_BALL", -2)
            putIntPreference("ROUND_NUMBER_DRUNK_BALL", 0)
        }
        // The preferences are written before the home screen is opened, so home reads the values
        // changed by this test.
        tap(a, "Drunk Ball")
        tap(a, "Clubs")
        assertEquals(listOf(45000L, 1L, 5L), stored())
    }

    @Test
    fun settingsListTheArraysStoreThePicksAndTheNextGameUsesThem() {
        val a = Ball.start()
        tap(a, "Settings")
        val arrays = listOf(R.array.drunk_ball_settings_fragment_rounds, R.array.drunk_ball_settings_fragment_time,
            R.array.drunk_ball_settings_fragment_jokers).map { a.resources.getStringArray(it).toList() }
        // Spinner order is rounds, time, jokers, and each spinner must offer exactly its string
        // array in the same order.
        assertEquals(arrays, Ball.spinners(a).map { s -> (0 until s.count).map { s.getItemAtPosition(it) } })
        assertEquals(listOf("5", "45", "1"), Ball.spinners(a).map { it.selectedItem })
        back(a)
        // `configure` takes rounds, time and jokers in spinner order and leaves the app on the
        // ball home, as the next assertion checks.
        Ball.configure(a, "7", "30", "3")
        assertEquals("Drunk Ball", title(a))
        tap(a, "Players")
        // 30 seconds is stored as 30000 ms, followed by jokers 3 and rounds 7.
        assertEquals(listOf(30000L, 3L, 7L), stored())
    }

    @Test
    fun howToPlayShowsTheThreePages() {
        val a = Ball.start()
        tap(a, "How to play")
        // Drinking rules is the only page with two texts, so it also fills the additional
        // explanation view.
        for ((button, texts) in listOf(
            "Game rules" to listOf(R.string.drunk_ball_how_to_play_fragment_explanation_rules),
            "Game modes" to listOf(R.string.drunk_ball_how_to_play_fragment_explanation_modes),
            "Drinking rules" to listOf(R.string.drunk_ball_how_to_play_fragment_explanation_drinking_rules,
                R.string.drunk_ball_how_to_play_fragment_explanation_points_calculation_system))) {
            tap(a, button)
            assertEquals(button, text(a, R.id.dbHowToPlayExplanationTitleTV))
            // `take(texts.size)` compares one text view for the first two pages and both for the
            // third.
            assertEquals(texts.map { a.getString(it) }, listOf(R.id.dbHowToPlayExplanationTV,
                R.id.dbHowToPlayExplanationAdditionalTV).take(texts.size).map { text(a, it) })
            back(a)
        }
    }

    @Test
    fun gameModeRefusesStaticLetterForClubsOnlyAndStoresTheAcceptedModes() {
        val a = Ball.start()
        tap(a, "Clubs")
        tap(a, "Static letter")
        // Static letter is refused only for clubs: the dialog appears, the mode stays `UNKNOWN`
        // and the screen stays on Game mode.
        assertDialog("Attention", a.getString(R.string.can_not_play_static_random_alpha))
        tap(a, "OK")
        assertEquals("Game mode", title(a))
        assertEquals(GameMode.UNKNOWN, settings().gameMode)
        back(a)
        // Each accepted pair must open Number of players with its mode stored. The two `back`
        // calls return home so the next pair can pick its category again.
        for ((category, mode, expected) in listOf(
            Triple("Clubs", "Dynamic letter", GameMode.DYNAMIC_RANDOMISE),
            Triple("Clubs", "Full database", GameMode.FULL_DATABASE),
            Triple("Players", "Static letter", GameMode.STATIC_RANDOMISE),
            Triple("Players", "Dynamic letter", GameMode.DYNAMIC_RANDOMISE),
            Triple("Players", "Full database", GameMode.FULL_DATABASE))) {
            tap(a, category)
            tap(a, mode)
            assertEquals("Number of players", title(a))
            assertEquals(expected, settings().gameMode)
            // The stored category is clubs exactly when the row's category is "Clubs".
            assertEquals(category == "Clubs", settings().databaseTableColumnName == GameCategory.FOOTBALL_CLUBS)
            back(a)
            back(a)
        }
    }

    @Test
    fun playerCountGoesFromTwoToTenAndBackAndSubmitOpensTheNames() {
        val a = Ball.start()
        tap(a, "Players")
        tap(a, "Static letter")
        // The count starts at 2. Nine "+" taps give 10 and nine "-" taps give 2 again, so both
        // ends are checked.
        for ((button, shown) in listOf(null to "2", "+" to "10", "-" to "2")) {
            if (button != null) repeat(9) { tap(a, button) }
            assertEquals(shown, text(a, R.id.dbPlayerNumberIncrementTV))
        }
        // 2 + 2 = 4, and Submit must store 4 and open four name fields.
        repeat(2) { tap(a, "+") }
        tap(a, "Submit")
        assertEquals(4, settings().noPlayers)
        assertEquals("Players", title(a))
        assertEquals(4, names(a).size)
    }

    @Test
    fun clubsCountUpToTenOnTheFullDatabaseAndSixWithLettersWhoseScreenNamesClubs() {
        val a = Ball.start()
        tap(a, "Clubs")
        // Ten "+" taps from 2 would give 12, so the shown value proves the cap: 10 on the full
        // database and 6 with a letter mode.
        for ((mode, max) in listOf("Full database" to "10", "Dynamic letter" to "6")) {
            tap(a, mode)
            repeat(10) { tap(a, "+") }
            assertEquals(max, text(a, R.id.dbPlayerNumberIncrementTV))
            // Only the full database pass steps back to the mode screen. The dynamic letter pass
            // stays on the count screen so the steps below continue from there.
            if (max == "10") back(a)
        }
        // Submit the count, fill every name and avatar, then submit the names; with clubs the
        // letter screen is titled for clubs.
        for (step in listOf("Submit", "Randomise all", "Submit")) tap(a, step)
        assertEquals("Draw the letter for clubs", text(a, R.id.dbHowToPlayTitleTV))
    }

    @Test
    fun namesRandomiseAllAndTheAvatarPickerGoOnThePlayersAndSubmitOpensTheLetterScreen() {
        val a = Ball.start()
        for (step in listOf("Players", "Dynamic letter", "Submit")) tap(a, step)
        // The count was left at its default of 2, and the hints number the rows from 1.
        assertEquals(listOf("Enter player 1 name", "Enter player 2 name"), names(a).map { it.hint.toString() })
        tap(a, "Randomise all")
        // Random names are "DrunkMaster" followed by the 1-based row number.
        assertEquals(listOf("DrunkMaster1", "DrunkMaster2"), names(a).map { it.text.toString() })
        AppHost.type(a, 1, "Ann")
        pickAvatar(a, 1, 3)
        // This snapshot is taken after the first row's manual pick, so the players' drawables can
        // be compared with what the rows showed.
        val shown = avatars(a)
        assertEquals(R.drawable.db_player_3_avatar, shown[0])
        tap(a, "Submit")
        assertEquals("Letter draw", title(a))
        assertEquals(listOf("Ann", "DrunkMaster2"), Ball.players().map { it.name })
        assertEquals(shown, Ball.players().map { it.drawableID })
        for (p in Ball.players()) {
            val name = a.resources.getResourceEntryName(p.drawableID)
            // Each avatar must be one of six, and its correct and incorrect variants are found by
            // adding a suffix to its resource entry name.
            assertTrue(name, name.matches(Regex("db_player_[1-6]_avatar")))
            assertEquals(listOf(name + "_correct", name + "_incorrect"),
                listOf(p.drawableIDcorrect, p.drawableIDincorrect).map { a.resources.getResourceEntryName(it) })
            // Each player starts with 1 joker, the default setting.
            assertEquals(1, p.jokersCount)
        }
    }

    @Test
    fun backFromTheLetterScreenKeepsEachPlayersOwnName() {
        val a = Ball.start()
        for (step in listOf("Players", "Static letter", "Submit")) tap(a, step)
        // Each row gets its own name and the avatar with the same number as the row.
        listOf("Ana", "Bob").forEachIndexed { i, name -> AppHost.type(a, i + 1, name); pickAvatar(a, i + 1, i + 1) }
        tap(a, "Submit")
        back(a)
        // After coming back from the letter draw, each row must still hold its own name, in the
        // order it was typed.
        assertEquals(listOf("Ana", "Bob"), names(a).map { it.text.toString() })
        tap(a, "Submit")
        assertEquals("Letter draw", title(a))
    }

    @Test
    fun submitWithEqualOrMissingNamesOrAvatarsShowsTheAlert() {
        val a = Ball.start()
        // Full database skips the letter draw, so a valid submit here goes straight to the arena.
        for (step in listOf("Players", "Full database", "Submit")) tap(a, step)
        AppHost.type(a, 1, "Ann")
        pickAvatar(a, 1, 1)
        // The three states build on each other. First, row 2 has neither a name nor an avatar.
        // Then it gets a name but no avatar. Then it gets an avatar but reuses row 1's name.
        for (step in listOf("no name and avatar", "no avatar", "same name")) {
            when (step) {
                "no avatar" -> AppHost.type(a, 2, "Bob")
                "same name" -> { pickAvatar(a, 2, 2); AppHost.type(a, 2, "Ann") }
            }
            tap(a, "Submit")
            assertDialog("Attention", alert)
            tap(a, "OK")
            // The step text is the assertion message, so a failure names the state that was
            // wrongly accepted.
            assertEquals(step, "Players", title(a))
        }
        // A distinct name makes both rows valid.
        AppHost.type(a, 2, "Bob")
        tap(a, "Submit")
        assertTrue(Ball.screen(a) is DrunkBallArenaFragment)
    }

    @Test
    fun letterScreenWantsALetterThenStoresItWithThePlayersAndOpensTheArena() {
        val a = Ball.start()
        // The first Submit accepts the default count, "Randomise all" fills names and avatars, and
        // the second Submit opens the letter draw.
        for (step in listOf("Players", "Dynamic letter", "Submit", "Randomise all", "Submit")) tap(a, step)
        assertEquals("Draw the letter for players", text(a, R.id.dbHowToPlayTitleTV))
        tap(a, "Continue")
        // Continue is refused until a letter has been drawn.
        assertDialog("Attention", "Press Randomise to draw a letter first.")
        tap(a, "OK")
        assertEquals("Letter draw", title(a))
        tap(a, "Randomise")
        val letter = text(a, R.id.dbRandomiseAlphabetLetterTV)
        // `chunked(1)` turns the allowed set into one-letter strings, so the drawn text must be
        // exactly one of them.
        assertTrue(letter, letter in "ABCDEFGHIKLMNP".chunked(1))
        tap(a, "Continue")
        // Continue stores the drawn letter in the settings, keeps the random players and shows the
        // same letter in the arena.
        assertEquals(letter, settings().randomisedAlphaLetter)
        assertEquals(listOf("DrunkMaster1", "DrunkMaster2"), Ball.players().map { it.name })
        assertEquals(letter, text(a, R.id.dbGameAlphabetLetterTV))
    }

    @Test
    fun aLetterScreenMadeAgainWithoutStoredSettingsKeepsItsOwnTitle() {
        val a = Ball.start()
        for (step in listOf("Players", "Dynamic letter", "Submit", "Randomise all", "Submit")) tap(a, step)
        // Removing the stored settings before recreating makes the new letter screen build without
        // a category.
        DrunkApp.accessor.instance.valueMap.remove("DRUNK_BALL_GAME_SETTINGS")
        val b = AppHost.controller!!.recreate().get()
        AppHost.idle()
        assertEquals("Letter draw", title(b))
        // With no stored category, the title falls back to the plain draw-letter label.
        assertEquals(b.getString(R.string.label_draw_letter), text(b, R.id.dbHowToPlayTitleTV))
    }
}
