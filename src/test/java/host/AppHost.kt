/*
 * Drives the app under Robolectric for both the tests and the console. It prepares the
 * environment, starts activities, advances the paused main looper, and finds, labels and clicks
 * views. launch and main both call registerSounds first: launch goes through the splash screen and
 * polls it, while main builds MainActivity directly and keeps its controller. Each action ends
 * with idle so posted work has run before the caller reads the screen. Views come from a
 * depth-first walk from root, so "the n-th" view follows layout order.
 */
package host

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.belmerix.belmerix.belmerix.toplevel.Splashscreen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The host's part under Robolectric, shared by the tests and the console: sound files for
 * MediaPlayer, starting the app as the launcher does, letting time pass, and finding views.
 */
object AppHost {

    /**
     * MediaPlayer under Robolectric plays only data sources it was told about. Background tasks
     * (the arenas' word loading) run at once, so their result is posted before the next idle.
     * Snackbars queue behind the one shown last, which a finished test leaves showing: a new app
     * starts with none shown.
     */
    fun registerSounds() {
        // Every task handed to the executor runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        // Each raw resource is registered as 200 ms long with no preparation delay, so any sound
        // the app picks can be prepared and played.
        for (field in R.raw::class.java.fields) {
            val source = DataSource.toDataSource("android.resource://com.belmerix.belmerix.belmerix/" + field.getInt(null))
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(200, 0))
        }
    }

    /** The splash screen of the last [launch]. */
    var splash: Splashscreen? = null

    /** Starts the launcher activity and waits (real time) until it opens MainActivity. */
    fun launch(): MainActivity {
        registerSounds()
        val splash = Robolectric.buildActivity(Splashscreen::class.java).setup().get()
        this.splash = splash
        // The loop waits in real time, idling the looper between naps, for up to 15 seconds, until
        // an intent has been started and the splash is finishing.
        val deadline = System.currentTimeMillis() + 15_000
        var intent = shadowOf(splash).peekNextStartedActivity()
        while ((intent == null || !splash.isFinishing) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
            intent = shadowOf(splash).peekNextStartedActivity()
        }
        checkNotNull(intent) { "the splash screen did not open MainActivity" }
        // MainActivity is built from the splash's own intent, so it gets whatever that intent
        // carries.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The controller of the last [main], to pause, resume or recreate the activity. */
    var controller: ActivityController<MainActivity>? = null

    /** Starts MainActivity as the splash screen does, without waiting for the splash. */
    fun main(): MainActivity {
        registerSounds()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get().also { idle() }
    }

    /** Runs what is due on the main thread. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the n-th (from 1) visible field. */
    fun type(activity: MainActivity, n: Int, text: String) {
        views(root(activity)).filterIsInstance<android.widget.EditText>()[n - 1].setText(text)
        idle()
    }

    /** Lets [seconds] of clock time pass, running timers that fall due. */
    fun wait(seconds: Double) {
        // idleFor moves the paused looper's clock forward and runs what falls due. The following
        // idle then runs whatever those tasks posted for the present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))
        idle()
    }

    /** The action bar's title; MainActivity keeps the toolbar from drawing it, so it is read where the bar holds it. */
    fun title(activity: MainActivity): CharSequence? {
        val bar = activity.supportActionBar ?: return null
        // Both lookups go through reflection on private field names: first the toolbar wrapper,
        // then the title that it stores.
        val decor = bar.javaClass.getDeclaredField("mDecorToolbar").apply { isAccessible = true }.get(bar)
        return decor.javaClass.getDeclaredField("mTitle").apply { isAccessible = true }.get(decor) as CharSequence?
    }

    /**
     * Robolectric draws no frames, so the drawer's slide (which a frame moves on) is settled here
     * after a second of clock time.
     */
    fun settleDrawer(activity: MainActivity) {
        wait(1.0)
        // computeScroll moves the drawer's scroller to the position the elapsed clock time gives
        // it.
        activity.drawerLayout!!.computeScroll()
        idle()
    }

    /**
     * The latest dialog counts only while it is showing, so a dismissed one neither takes taps nor
     * becomes the root.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The views a person sees: the open dialog's, or else the activity's. */
    fun root(activity: MainActivity): View = dialog()?.window?.decorView ?: activity.window.decorView

    fun views(root: View): List<View> {
        val all = ArrayList<View>()
        fun walk(v: View) {
            // A view that is not VISIBLE is skipped together with all of its children.
            if (v.visibility != View.VISIBLE) return
            all.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return all
    }

    /** A view's label: its text, tag or description. */
    fun label(v: View): String? = when {
        // Text wins over tag, and a tag counts only when it is a String. A TextView with empty
        // text falls through to its tag or description.
        v is TextView && v.text.isNotEmpty() -> v.text.toString()
        v.tag is String -> v.tag as String
        v.contentDescription != null -> v.contentDescription.toString()
        else -> null
    }

    /** Clicks the n-th (from 1) visible view labelled [text]; dialog buttons are clicked through the dialog. */
    fun tap(activity: MainActivity, text: String, n: Int = 1, root: View = root(activity)): Boolean {
        // TextViews count even when they are not clickable. If the label itself handles no click,
        // performClick returns false and its parent gets the click instead.
        val view = views(root).filter { label(it) == text && (it.isClickable || it is TextView) }
            .getOrNull(n - 1) ?: return false
        if (!view.performClick()) {
            (view.parent as? View)?.performClick()
        }
        idle()
        return true
    }

    /**
     * which is one of the DialogInterface button constants, and the dialog must be an appcompat
     * AlertDialog.
     */
    fun button(dialog: Dialog, which: Int): View = (dialog as AlertDialog).getButton(which)
}
