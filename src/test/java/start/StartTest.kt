/*
 * Launches the app the way the launcher does and checks three things: the splash screen finishes,
 * MainActivity is started by its class name, and the welcome list shows the three games in order.
 * Names are read from the RecyclerView's laid-out children, so only rows that were bound are seen.
 */
package start

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsTheSplashThenTheWelcomeListWithTheThreeGames() {
        val activity = AppHost.launch()
        val splash = AppHost.splash!!
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, activity.intent.component!!.className)
        val list = activity.findViewById<RecyclerView>(R.id.welcomeFragmentRV)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.gameNameTV).text.toString() }
        assertEquals(listOf("Drunk World", "Drunk Ball", "Drunk Hoop"), names)
    }
}
