/*
 * Robolectric tests of the dialog listeners. The dismiss-only listeners must close the dialog for
 * every mode, while `DialogActionListener` acts on Yes: action 0 goes back to the welcome screen
 * and other actions finish the activity. `worldHome` opens the Drunk World home through the
 * welcome list, and `ask` shows a Yes/No confirm dialog whose No button dismisses it.
 */
package helpers

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.belmerix.game.CancelDialogListener
import app.belmerix.game.DialogActionListener
import app.belmerix.game.DismissDialogListener
import app.listeners.AlertDismissListener
import app.listeners.DialogDismissListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListenersTest {

    /** Opens Drunk World's home from the welcome list, as a person does. */
    private fun worldHome(): MainActivity = AppHost.main().also {
        // `AppHost.tap` must report that a view with this text was tapped.
        assertTrue(AppHost.tap(it, "Drunk World"))
        assertEquals(R.id.belmeRixHomeFragment, it.navController.currentDestination!!.id)
    }

    private fun ask(activity: MainActivity, yes: DialogInterface.OnClickListener) {
        activity.showConfirmDialog("Attention", "Are you sure?", yes, CancelDialogListener(activity), "Yes", "No", true)
        // The dialog is only showing after idling, so the Yes and No buttons can be tapped
        // afterwards.
        AppHost.idle()
    }

    @Test
    fun dismissOnlyListenersDismissWhateverTheMode() {
        val activity = AppHost.main()
        // All 7 modes of the alert listener and all 9 of the dialog listener are checked, each
        // with a fresh dialog.
        val listeners = (0..6).map { AlertDismissListener(it) } + (0..8).map { DialogDismissListener(it) }
        for (listener in listeners) {
            val dialog = AlertDialog.Builder(activity).setMessage("m").show()
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            assertFalse("$listener", dialog.isShowing)
        }
        val dialog = AlertDialog.Builder(activity).setMessage("m").show()
        DismissDialogListener.instance.onDismiss(dialog)
        assertFalse(dialog.isShowing)
        // Dismissing through the singleton listener must not finish the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noLeavesTheAppOpenAndActionZeroGoesUp() {
        val activity = worldHome()
        ask(activity, DialogActionListener(activity, 0))
        // No only closes the dialog, so the destination stays on the home screen.
        assertTrue(AppHost.tap(activity, "No"))
        assertEquals(R.id.belmeRixHomeFragment, activity.navController.currentDestination!!.id)
        ask(activity, DialogActionListener(activity, 0))
        // Yes with action 0 navigates back to the welcome fragment and keeps the activity open.
        assertTrue(AppHost.tap(activity, "Yes"))
        assertEquals(R.id.welcomeFragment, activity.navController.currentDestination!!.id)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun otherActionsCloseTheApp() {
        // A fresh activity is started for each action, because the previous one is already
        // finishing.
        for (action in listOf(1, -1)) {
            val activity = worldHome()
            ask(activity, DialogActionListener(activity, action))
            assertTrue(AppHost.tap(activity, "Yes"))
            assertTrue(activity.isFinishing)
        }
    }
}
