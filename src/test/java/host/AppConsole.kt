/*
 * Runs the app under Robolectric as an interactive terminal session. main starts this class
 * through JUnitCore, and run launches the app and reads commands from standard input until the
 * activity finishes, input ends or quit is typed. Each round prints the visible views and any new
 * toast, hands the command to AppHost, lets the main looper run, and reports a command that did
 * nothing. Fields and spinners are numbered from 1 in view-walk order, and typing and selecting
 * use that same numbering.
 */
package host

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.system.exitProcess

/**
 * The README's run command: the app under Robolectric, with the terminal as its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppConsole {

    @Test
    fun run() {
        val activity = AppHost.launch()
        val input = BufferedReader(InputStreamReader(System.`in`))
        var toast: CharSequence? = null
        while (!activity.isFinishing) {
            println(screen(activity))
            // The latest toast stays readable after it has been printed, so only a toast whose
            // text differs from the last one printed is shown.
            ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; println("Toast: $it") }
            print("> ")
            System.out.flush()
            // End of input leaves the loop just as quit does. Splitting on single spaces keeps
            // multiword labels, which are joined back below.
            val words = (input.readLine() ?: break).trim().split(" ")
            val rest = words.drop(1).joinToString(" ")
            val number = words.getOrNull(1)?.toIntOrNull()
            val done = when (words[0]) {
                "tap" -> {
                    // A trailing number picks the n-th view with that label, as in tap OK 2. A
                    // lone number, as in tap 3, has only two words and is taken as the label
                    // itself.
                    val n = words.last().toIntOrNull()
                    if (n != null && words.size > 2) AppHost.tap(activity, words.drop(1).dropLast(1).joinToString(" "), n, root(activity))
                    else AppHost.tap(activity, rest, 1, root(activity))
                }
                "type" -> field<EditText>(activity, number)?.let { it.setText(words.drop(2).joinToString(" ")); true }
                "select" -> field<Spinner>(activity, number)?.let { spinner ->
                    val item = words.drop(2).joinToString(" ")
                    // The spinner item is matched by its toString. No match leaves done null,
                    // which is reported as not understood.
                    val position = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it).toString() == item }
                    position?.let { spinner.setSelection(it); true }
                }
                "menu" -> { activity.drawerLayout!!.openDrawer(GravityCompat.START); AppHost.settleDrawer(activity); true }
                "back" -> { AppHost.dialog()?.onBackPressed() ?: activity.onBackPressed(); true }
                "wait" -> { AppHost.wait(rest.toDoubleOrNull() ?: 1.0); true }
                "quit" -> break
                else -> false
            }
            AppHost.idle()
            // The drawer closes with an animation that needs clock time.
            if (words[0] != "menu" && activity.drawerLayout!!.isDrawerVisible(GravityCompat.START)) AppHost.settleDrawer(activity)
            // done is a nullable Boolean: both null from a missing view or item and false from an
            // unknown word end up here.
            if (done != true) println("Not understood or not found: ${words.joinToString(" ")}")
        }
        println("The app has closed.")
    }

    private inline fun <reified T : View> field(activity: MainActivity, n: Int?): T? =
        AppHost.views(root(activity)).filterIsInstance<T>().getOrNull((n ?: 1) - 1)

    /** The open dialog, else the open drawer, else the screen. */
    private fun root(activity: MainActivity): View =
        if (AppHost.dialog() == null && activity.drawerLayout!!.isDrawerOpen(GravityCompat.START))
            activity.findViewById<NavigationView>(com.belmerix.belmerix.belmerix.R.id.nav_view)
        else AppHost.root(activity)

    private fun screen(activity: MainActivity): String {
        val out = StringBuilder("\n== ${AppHost.title(activity) ?: ""} ==\n")
        if (AppHost.dialog() != null) out.append("(dialog)\n")
        val counts = HashMap<Class<*>, Int>()
        for (view in AppHost.views(root(activity))) {
            // The drawer's NavigationView can be visible in the walk while closed, so it is
            // skipped unless the drawer itself is the root.
            if (view is NavigationView && root(activity) !is NavigationView) continue
            val label = AppHost.label(view) ?: ""
            // merge returns the updated count, so the first EditText prints as field 1, matching
            // the (n ?: 1) - 1 index used by field.
            fun next(type: Class<*>) = counts.merge(type, 1, Int::plus)
            // EditText and Button are TextViews too, so their cases must come before the plain
            // TextView case.
            when {
                view is EditText -> out.append("[field ${next(EditText::class.java)}] ${view.hint ?: ""}: ${view.text}\n")
                view is Spinner -> out.append("[spinner ${next(Spinner::class.java)}] ${view.selectedItem}\n")
                view is Button && label.isNotEmpty() -> out.append("[button] $label\n")
                view is TextView && label.isNotEmpty() -> out.append("  $label\n")
                view is ImageView && view.isClickable && label.isNotEmpty() -> out.append("[image] $label\n")
            }
        }
        return out.toString()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the interactive test under its Robolectric runner, prints each failure's trace,
            // and exits with 1 when the test failed.
            val result = JUnitCore.runClasses(AppConsole::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
