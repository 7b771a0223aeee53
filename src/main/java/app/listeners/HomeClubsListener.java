/*
 * On the Drunk Ball home screen, type 0 sets the category to football clubs, stores gameSettings
 * under "DRUNK_BALL_GAME_SETTINGS" and opens game-mode selection. Any other type opens How To Play
 * and leaves the settings untouched.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallHomeFragment;

import enums.GameCategory;

/**
 * Listener for the main menu buttons on the Drunkball Home page. Users can jump into a football clubs game
 * or view the How To Play page.
 */
public final class HomeClubsListener implements View.OnClickListener
{
    public final int type;
    public final DrunkBallHomeFragment fragment;

    public HomeClubsListener(DrunkBallHomeFragment fragment, int type)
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
                // GameModeClickListener reads this category and refuses static randomise mode for
                // it.
                fragment.gameSettings.setDatabaseTableColumnName(GameCategory.FOOTBALL_CLUBS);
                DrunkApp.accessor.getInstance().putValue("DRUNK_BALL_GAME_SETTINGS", fragment.gameSettings);
                Bundle bundle = new Bundle();
                fragment.activity.getNavController().navigate(R.id.action_drunkBallHomeFragment_to_drunkBallGameModeSelectionFragment, bundle);
                break;
            }
            default:
            {
                // Nothing is stored on this path.
                Bundle bundle = new Bundle();
                fragment.activity.getNavController().navigate(R.id.action_drunkBallHomeFragment_to_drunkBallHowToPlayFragment, bundle);
                break;
            }
        }
    }
}
