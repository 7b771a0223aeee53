/*
 * Round-trips the app's Parcelable models through an android Parcel under Robolectric, and checks
 * how Players sorts. Each value goes through back, which writes it, rewinds, reads it with the
 * type's CREATOR and checks that nothing was left unread. The fields helpers flatten Player, Game
 * and the settings into lists, nested players included, so the comparison does not rest on the
 * models' own equals.
 */
package helpers

import android.os.Parcel
import android.os.Parcelable
import com.belmerix.belmerix.belmerix.model.FirebaseGame
import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration
import com.belmerix.belmerix.belmerix.model.Game
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Games
import com.belmerix.belmerix.belmerix.model.LiveGameData
import com.belmerix.belmerix.belmerix.model.Menu
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.model.Players
import enums.GameCategory
import enums.GameMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /** Writes [value], reads it back with [creator] and checks that the reader took all that was written. */
    private fun <T> back(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so reading has to start again from 0.
            parcel.setDataPosition(0)
            // A dataAvail of 0 means the reader took exactly the bytes that writeToParcel wrote,
            // so a field written but never read fails here even when the compared values match.
            return creator.createFromParcel(parcel).also { assertEquals(0, parcel.dataAvail()) }
        } finally {
            // Recycled in finally so the pooled parcel goes back even when an assertion fails.
            parcel.recycle()
        }
    }

    /**
     * The six later ints come from the id, so each player's values differ from field to field. For
     * example, id 2 gives 12, 22, 32, 42, 52 and 62, so two fields swapped in parcel order show up
     * as a mismatch.
     */
    private fun player(id: Int, score: Int, name: String? = "P$id") = Player(id, name, score, 10 + id, 20 + id, 30 + id, 40 + id, 50 + id, 60 + id)

    private fun fields(p: Player) = listOf(p.id, p.name, p.score, p.drawableID, p.drawableIDcorrect, p.drawableIDincorrect,
        p.negativeCount, p.positiveCount, p.jokersCount)

    private fun fields(g: Game) = listOf(g.name, g.imageResourceId, g.description, g.showNotification, g.notification)

    private fun fields(s: GameConfigurationSettings) = listOf(s.noPlayers, s.gameMode, s.countdownTimerTime, s.countdownTimerInterval,
        s.randomisedAlphaLetter, s.roundNumber, s.databaseTableColumnName, s.jokers, s.playerProperties?.playersList?.map { fields(it) })

    @Test
    fun gameSettingsWithPlayersComeBackWhole() {
        val settings = GameConfigurationSettings(3, GameMode.DYNAMIC_RANDOMISE, 30000L, 500L, "K", 7,
            GameCategory.FOOTBALL_CLUBS, 2, Players(mutableListOf(player(1, 4), player(2, 0, null))))
        assertEquals(fields(settings), fields(back(settings, GameConfigurationSettings.CREATOR)))
        // Nulls and zeros check that absent optional values, including a missing player list, stay
        // null after the trip.
        val empty = GameConfigurationSettings(null, GameMode.UNKNOWN, 0L, 0L, null, null, GameCategory.CITY, null, null)
        assertEquals(fields(empty), fields(back(empty, GameConfigurationSettings.CREATOR)))
    }

    @Test
    fun gamesAndPlayersComeBackInOrderNullsIncluded() {
        // An all-null Game sits between filled ones, and the last one uses empty strings and 0, so
        // null and empty must stay distinct.
        val games = Games(listOf(Game("World", 5, "cities", true, "new"), Game(null, null, null, null, null),
            Game("Ball", 0, "", false, "")))
        assertEquals(games.games.map { fields(it) }, back(games, Games.CREATOR).games.map { fields(it) })
        assertTrue(back(Games(emptyList()), Games.CREATOR).games.isEmpty())

        val players = Players(mutableListOf(player(3, 9), player(1, 2, null), player(2, 5)))
        assertEquals(players.playersList.map { fields(it) }, back(players, Players.CREATOR).playersList.map { fields(it) })
    }

    @Test
    fun liveGameDataComesBackWithItsMap() {
        val data = LiveGameData("CITY", GameMode.FULL_DATABASE, "B", hashMapOf("berlin" to "B", "bern" to "B", "oslo" to "O"))
        val read = back(data, LiveGameData.CREATOR)
        assertEquals(listOf("CITY", GameMode.FULL_DATABASE, "B", data.mapWithGameData),
            listOf(read.tableName, read.gameMode, read.randomAlpha, read.mapWithGameData))
        assertTrue(back(LiveGameData("", GameMode.UNKNOWN, "", HashMap()), LiveGameData.CREATOR).mapWithGameData.isEmpty())
    }

    @Test
    fun firebaseGamesComeBackWithTheirGameAndMenusWithDefaults() {
        val game = FirebaseGame().apply { this.game = "drunkball" }
        assertEquals("drunkball", back(game, FirebaseGame.CREATOR).game)
        val configuration = back(FirebaseGameConfiguration(listOf(game, FirebaseGame().apply { this.game = "belmerix" })),
            FirebaseGameConfiguration.CREATOR)
        assertEquals(listOf("drunkball", "belmerix"), configuration.firebaseGamesConfiguration.map { it.game })

        // Every field is set, yet all must read back as defaults with an empty menuList: the
        // assertion holds Menu's parcel form to carrying none of them.
        val menu = Menu().apply { available = true; icon = "2131231014"; menuId = 4; title = "Home"; menuList = mutableListOf(Menu()) }
        val read = back(menu, Menu.CREATOR)
        assertEquals(listOf(false, null, null, null, emptyList<Menu>()),
            listOf(read.available, read.icon, read.menuId, read.title, read.menuList))
    }

    @Test
    fun playersSortHighestFirstKeepingTiesInOrder() {
        // Scores 3, 7, 5, 7 must give ids 2, 4, 3, 1. The highest score comes first, and the two
        // 7s stay in input order, as a stable sort keeps them.
        val players = Players(mutableListOf(player(1, 3), player(2, 7), player(3, 5), player(4, 7)))
        players.sortPlayerByScore()
        assertEquals(listOf(2, 4, 3, 1), players.playersList.map { it.id })

        // Ids 2, 9, 4, 9 carry scores 1 to 4. Sorting by id descending puts the two 9s first in
        // input order (scores 2, 4), then id 4 (score 3), then id 2 (score 1).
        val byId = Players(mutableListOf(player(2, 1), player(9, 2), player(4, 3), player(9, 4)))
        byId.sortPlayerByIdDescending()
        assertEquals(listOf(2, 4, 3, 1), byId.playersList.map { it.score })

        val other = mutableListOf(player(5, 8), player(6, 1))
        // When a list is passed in, each sort works on that list only, and playersList keeps its
        // earlier order.
        players.sortPlayerByIdDescending(other)
        assertEquals(listOf(6, 5), other.map { it.id })
        assertEquals(listOf(2, 4, 3, 1), players.playersList.map { it.id })
        players.sortPlayerByScore(other)
        assertEquals(listOf(5, 6), other.map { it.id })
    }
}
