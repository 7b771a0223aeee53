/*
 * Maps drawer item ids to MainActivity navigation by fragment id strings. Exit only opens a
 * confirm dialog, with a DialogActionListener for yes and a CancelDialogListener for no, so
 * nothing is closed here.
 */
package drawer;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import app.belmerix.game.CancelDialogListener;
import app.belmerix.game.DialogActionListener;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Drawer picks: Home opens the welcome screen, each game item opens that game's home, Exit asks
 * before closing the app. The drawer closes after every pick.
 */
public final class DrawerItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public DrawerItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            activity.navigateToFragment("WELCOME_PAGE_FRAGMENT_ID");
        } else if (id == R.id.dw_home) {
            activity.navigateToFragment("DRUNK_WORLD_HOME_FRAGMENT_ID");
        } else if (id == R.id.db_home) {
            activity.navigateToFragment("DRUNK_BALL_HOME_FRAGMENT_ID");
        } else if (id == R.id.dh_home) {
            activity.navigateToFragment("DRUNK_HOOP_HOME_FRAGMENT_ID");
        } else if (id == R.id.nav_exit) {
            // The app is not closed at this point. Only the dialog is shown, and whatever happens
            // next is up to its listeners.
            activity.showConfirmDialog(activity.getString(R.string.alert),
                    activity.getString(R.string.are_you_sure_exit),
                    new DialogActionListener(activity, 1), new CancelDialogListener(activity),
                    activity.getString(R.string.yes), activity.getString(R.string.no), true);
        }
        // Runs after every branch, including ids that match nothing, so any pick closes the
        // drawer.
        activity.getDrawerLayout().closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected.
        return true;
    }
}
