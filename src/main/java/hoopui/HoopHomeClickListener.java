/*
 * Drunk Hoop reuses Drunk Ball's flow. The start button writes the hoop home's settings under the
 * Drunk Ball key and opens the Drunk Ball game mode screen, so every later screen is a Drunk Ball
 * one.
 */
package hoopui;

import android.os.Bundle;
import android.view.View;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.ui.drunkhoop.DrunkHoopHomeFragment;

import enums.GameCategory;

/**
 * Listener for the Drunk Hoop home buttons, which play in the Drunk Ball screens. type 0 starts a
 * football players game; any other value opens the Drunk Ball Settings.
 */
public final class HoopHomeClickListener implements View.OnClickListener
{
    public final int type;
    public final DrunkHoopHomeFragment fragment;

    public HoopHomeClickListener(DrunkHoopHomeFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0:
            {
                // As HomeMenuListener, with the hoop home's settings.
                fragment.settings.setDatabaseTableColumnName(GameCategory.FOOTBALL_PLAYERS);
                // The settings are stored after the category is set and under the same key Drunk
                // Ball uses, so the Drunk Ball screens that follow read them.
                DrunkApp.accessor.getInstance().putValue("DRUNK_BALL_GAME_SETTINGS", fragment.settings);
                // The destination is opened by id with an empty Bundle, not through an action from
                // the hoop home.
                fragment.activity.getNavController().navigate(R.id.drunkBallGameModeSelectionFragment, new Bundle());
                break;
            }
            default:
            {
                // Every type other than 0 lands here and only navigates; the settings are neither
                // changed nor stored.
                fragment.activity.getNavController().navigate(R.id.drunkBallSettingsFragment, new Bundle());
                break;
            }
        }
    }
}
