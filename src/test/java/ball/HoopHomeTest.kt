/*
 * Robolectric tests for the Drunk Hoop home, which leads into the same screens as the ball game
 * but reads its own preference keys. Non-positive stored values fall back to the same defaults
 * [45000, 1, 5]. A hoop game set up through `Ball.setup` is played turn by turn to its results
 * dialog.
 */
package ball

import ball.Ball.back
import ball.Ball.settings
import ball.Ball.stored
import ball.Ball.tap
import ball.Ball.title
import ball.Ball.turn
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import enums.GameCategory
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HoopHomeTest {
    @Test
    fun hoopHomeHasItsTitleTheBallBackgroundAndSettingsFromItsStoredPreferences() {
        val a = Ball.start("Drunk Hoop")
        assertEquals("Drunk Hoop", title(a))
        // The fragment's background is checked through the resource id its drawable was created
        // from.
        assertEquals(R.drawable.db_background, shadowOf(Ball.screen(a).requireView().background).createdFromResId)
        tap(a, "Players")
        assertEquals(GameCategory.FOOTBALL_PLAYERS, settings().databaseTableColumnName)
        assertEquals(listOf(45000L, 1L, 5L), stored())
        // Positive values are stored as given, while zero or negative values each fall back to
        // their default.
        for ((values, expected) in listOf(listOf(20000L, 2L, 3L) to listOf(20000L, 2L, 3L),
                listOf(-1L, 0L, -4L) to listOf(45000L, 1L, 5L))) {
            // Two backs go from Game mode to the hoop home and then to the welcome list. The new
            // preferences are then read when Drunk Hoop is opened again.
            back(a)
            back(a)
            with(DrunkApp.accessor.instance) {
                putLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD", values[0])
                // Jokers and rounds are int preferences, so the Long test values are narrowed.
                putIntPreference("JOKER_COUNT_DRUNK_WORLD", values[1].toInt())
                putIntPreference("ROUND_NUMBER_DRUNK_WORLD", values[2].toInt())
            }
            tap(a, "Drunk Hoop")
            tap(a, "Clubs")
            assertEquals(expected, stored())
        }
    }

    @Test
    fun hoopPlayersAndClubsLeadIntoABallGamePlayedToItsResults() {
        val a = Ball.start("Drunk Hoop")
        tap(a, "Clubs")
        assertEquals("Game mode", title(a))
        assertEquals(GameCategory.FOOTBALL_CLUBS, settings().databaseTableColumnName)
        back(a)
        Ball.setup(a, "Players", "Full database")
        assertEquals(GameCategory.FOOTBALL_PLAYERS, settings().databaseTableColumnName)
        // Only the first of the ten turns passes an answer; every other turn passes null. The
        // results dialog then names the first player as champion.
        repeat(10) { turn(a, if (it == 0) "MESSI" else null); tap(a, "Next player") }
        tap(a, "Results")
        assertEquals("Results", title(a))
        Ball.assertDialog("Player DrunkMaster1 is the champion!")
    }

    @Test
    fun hoopSettingsAndHowToPlayOpenTheBallScreens() {
        val a = Ball.start("Drunk Hoop")
        tap(a, "Settings")
        assertEquals("Settings", title(a))
        assertEquals(listOf("5", "45", "1"), Ball.spinners(a).map { it.selectedItem })
        // Submitting the settings returns to the hoop home, not the ball home.
        tap(a, "Submit")
        assertEquals("Drunk Hoop", title(a))
        tap(a, "How to play")
        assertEquals("How to play", title(a))
        tap(a, "Game modes")
        assertEquals(a.getString(R.string.drunk_ball_how_to_play_fragment_explanation_modes), Ball.text(a, R.id.dbHowToPlayExplanationTV))
    }
}
