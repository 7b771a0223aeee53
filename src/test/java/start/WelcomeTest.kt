/*
 * Drives MainActivity through AppHost.main and checks the welcome list, the screen each row or
 * drawer item opens, titles, back navigation and recreation. The remote game list comes from
 * content, which writes JSON or removes the file and points FirebaseDatabase.FILE_PROPERTY at it
 * before the activity starts. The After method clears the property, so each later test gets the
 * default content again. Rows are read from the RecyclerView's laid-out children, and hidden text
 * reads as empty, so visibility is part of every comparison.
 */
package start

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.GameSelectorAdapter
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.Game
import com.belmerix.belmerix.belmerix.model.Games
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.FirebaseDatabase
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Welcome list from the remote configuration, the drawer, titles and back. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    @After
    fun defaultContent() {
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
    }

    private fun content(json: String?) {
        // A temp file gives each call its own path. For null the file is deleted again, leaving
        // the property pointing at a path with no file.
        val file = File.createTempFile("firebase", ".json").apply { deleteOnExit() }
        if (json == null) file.delete() else file.writeText(json)
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.path)
    }

    private fun rows(activity: MainActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.welcomeFragmentRV)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * A view that is not VISIBLE reads as an empty string, so a hidden text and a blank one
     * compare the same.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /** The background behind the screen's views: the screen's own, else the drawer layout's. */
    private fun background(activity: MainActivity): Int {
        // The screen is the view of the nav host's primary fragment. The loop below climbs its
        // parents to the first view with a background, and returns the resource that background
        // was created from.
        var view = activity.supportFragmentManager.findFragmentById(R.id.navigationFragmentContainer)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        while (view.background == null) view = view.parent as View
        return shadowOf(view.background).createdFromResId
    }

    @Test
    fun eachGameRowOpensItsHome() {
        for ((row, title, background) in listOf(
            Triple(0, "Drunk World", R.drawable.dw_background),
            Triple(1, "Drunk Ball", R.drawable.db_background),
            Triple(2, "Drunk Hoop", R.drawable.db_background))) {
            // A fresh activity is started for each row, because clicking a row navigates away from
            // the list.
            val activity = AppHost.main()
            val rows = rows(activity)
            assertEquals(listOf("", "NEW", "NEW"), rows.map { text(it, R.id.gameNotification) })
            rows[row].performClick()
            AppHost.idle()
            assertEquals(title, AppHost.title(activity))
            assertEquals(background, background(activity))
        }
    }

    @Test
    fun gamesAreMatchedByNamePrefixAndAnUnknownGameKeepsABlankRow() {
        // An unknown game still takes a row, shown blank, and a name with characters after a known
        // game's name opens that game's home, as the asserts show.
        content("""{"FirebaseGameConfiguration": {"a": {"game": "tennis"}, "b": {"game": "DrunkBall2"}}}""")
        val activity = AppHost.main()
        assertEquals(listOf("", "Drunk Ball"), rows(activity).map { text(it, R.id.gameNameTV) })
        rows(activity)[1].performClick()
        AppHost.idle()
        assertEquals("Drunk Ball", AppHost.title(activity))
    }

    @Test
    fun otherTopLevelEntriesBringTheBundledGames() {
        content("""{"settings": {"x": 1}}""")
        // Content with no FirebaseGameConfiguration entry gives the same rows as unreadable
        // content: three, with only the middle one named.
        assertEquals(listOf("", "Drunk World", ""), rows(AppHost.main()).map { text(it, R.id.gameNameTV) })
    }

    @Test
    fun anUnreadableDatabaseShowsTheBundledGames() {
        // null leaves no file at all, and the second value is not JSON. Both must fall back the
        // same way, and the named row must still open its home.
        for (json in listOf(null, "not json")) {
            content(json)
            val activity = AppHost.main()
            val rows = rows(activity)
            assertEquals(listOf("", "Drunk World", ""), rows.map { text(it, R.id.gameNameTV) })
            rows[1].performClick()
            AppHost.idle()
            assertEquals("Drunk World", AppHost.title(activity))
        }
    }

    /**
     * Each drawer move needs settleDrawer, because the slide only finishes once clock time has
     * passed. The asserts check that the drawer opened before the pick and closed after it.
     */
    private fun pick(activity: MainActivity, item: Int) {
        activity.drawerLayout!!.openDrawer(GravityCompat.START)
        AppHost.settleDrawer(activity)
        assertTrue(activity.drawerLayout!!.isDrawerOpen(GravityCompat.START))
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        AppHost.settleDrawer(activity)
        assertFalse(activity.drawerLayout!!.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun drawerOpensTheHomesAndExitAsksFirst() {
        val activity = AppHost.main()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        assertEquals(listOf(true, true, true, false, true), (0 until menu.size()).map { menu.getItem(it).isVisible })
        pick(activity, R.id.dw_home)
        assertEquals("Drunk World", AppHost.title(activity))
        pick(activity, R.id.db_home)
        assertEquals("Drunk Ball", AppHost.title(activity))
        pick(activity, R.id.nav_home)
        assertEquals("Drunk Games", AppHost.title(activity))
        assertEquals(3, rows(activity).size)

        pick(activity, R.id.nav_exit)
        // Exit shows a confirmation dialog first. No leaves the activity running and Yes finishes
        // it, with both buttons found by label through AppHost.tap.
        assertTrue(AppHost.tap(activity, "No"))
        assertFalse(activity.isFinishing)
        pick(activity, R.id.nav_exit)
        assertTrue(AppHost.tap(activity, "Yes"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesUpOneScreenAndOnTheWelcomeScreenClosesTheApp() {
        val activity = AppHost.main()
        assertTrue(AppHost.tap(activity, "Drunk Ball"))
        // Once the game's home is open, nothing is observing gameConfigs any more.
        assertFalse(activity.viewModel.gameConfigs.hasObservers())
        assertTrue(AppHost.tap(activity, "How to play"))
        assertEquals("How to play", AppHost.title(activity))
        activity.onBackPressed()
        AppHost.idle()
        assertEquals("Drunk Ball", AppHost.title(activity))
        activity.onBackPressed()
        AppHost.idle()
        assertEquals("Drunk Games", AppHost.title(activity))
        assertFalse(activity.isFinishing)
        // On the welcome screen back finishes the activity at once, with no idle needed before the
        // check.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedActivityKeepsItsScreen() {
        assertTrue(AppHost.tap(AppHost.main(), "Drunk Ball"))
        // recreate destroys the activity and builds a new one from saved state, so the
        // destination, the title and the way back must all survive it.
        val activity = AppHost.controller!!.recreate().get()
        AppHost.idle()
        assertEquals(R.id.drunkBallHomeFragment, activity.navController.currentDestination!!.id)
        assertEquals("Drunk Ball", AppHost.title(activity))
        activity.onBackPressed()
        AppHost.idle()
        assertEquals(3, rows(activity).size)
    }

    @Test
    fun aRowBoundAgainShowsItsOwnGame() {
        val activity = AppHost.main()
        // The second game has no icon or notification, so binding 0, 1, 0 on one holder checks
        // that a reused row shows the icon again after a row that hid it.
        val games = Games(mutableListOf(Game("Drunk Ball", R.drawable.db_ic_launcher_icon, "", true, "NEW"), Game("", null, "", null, null)))
        val adapter = GameSelectorAdapter(games, activity) {}
        val holder = adapter.onCreateViewHolder(activity.findViewById(R.id.welcomeFragmentRV), 0)
        for (i in listOf(0, 1, 0)) {
            adapter.onBindViewHolder(holder, i)
            assertEquals(games.games[i].name, holder.nameText.text.toString())
            assertEquals(i == 0, holder.iconImage.visibility == View.VISIBLE)
        }
    }
}
