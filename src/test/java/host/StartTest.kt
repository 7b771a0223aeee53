package host

import androidx.recyclerview.widget.RecyclerView
import com.belmerix.belmerix.belmerix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheWelcomeListWithTheThreeGames() {
        val activity = AppHost.launch()
        val list = activity.findViewById<RecyclerView>(R.id.welcomeFragmentRV)
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.gameNameTV).text.toString()
        }
        assertEquals(listOf("Drunk World", "Drunk Ball", "Drunk Hoop"), names)
    }
}
