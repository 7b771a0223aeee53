/*
 * Handles the Drunk Ball game-mode choice. Each mode is written into the fragment's gameSettings
 * and stored under "DRUNK_BALL_GAME_SETTINGS" through DrunkApp.accessor. Then the screen navigates
 * to player-number selection with an empty bundle. Type 0 picks static randomise, which the code
 * allows only for the football players category. Football clubs gets an alert, and any other
 * category does nothing. Every other type picks the full database mode with no category check.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallGameModeSelectionFragment;

import enums.GameCategory;
import enums.GameMode;

/**
 * Listeners for the Drunkball game-mode selection menu. The user must decide on the game-mode in use for
 * this game of Drunkball.
 */
public final class GameModeClickListener implements View.OnClickListener
{
    public final int type;
    public final DrunkBallGameModeSelectionFragment fragment;

    public GameModeClickListener(DrunkBallGameModeSelectionFragment fragment, int type)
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
                // The category was set earlier by HomeClubsListener or HomeMenuListener. Enum
                // constants are compared by identity.
                if(fragment.gameSettings.getDatabaseTableColumnName() == GameCategory.FOOTBALL_CLUBS)
                {
                    // In this case no mode is stored and no navigation happens; the user stays on
                    // the selection screen.
                    fragment.activity.showConfirmDialog(fragment.getText(R.string.alert).toString(),
                            fragment.getText(R.string.can_not_play_static_random_alpha).toString(), AlertDismissListener.BALL_MODE_SELECTION, null,
                            fragment.getText(R.string.ok).toString(), "", false);
                }
                else if(fragment.gameSettings.getDatabaseTableColumnName() == GameCategory.FOOTBALL_PLAYERS)
                {
                    fragment.gameSettings.setGameMode(GameMode.STATIC_RANDOMISE);
                    // Stored before navigating, so the settings are in place when the next screen
                    // opens.
                    DrunkApp.accessor.getInstance().putValue("DRUNK_BALL_GAME_SETTINGS",
                            fragment.gameSettings);

                    Bundle bundle = new Bundle();
                    fragment.activity.getNavController().navigate(
                            R.id.action_drunkBallGameModeSelectionFragment_to_drunkBallPlayerNumberSelectionFragment, bundle);
                }
                break;
            }
            default:
            {
                // Reached for every type other than 0, whatever the category.
                fragment.gameSettings.setGameMode(GameMode.FULL_DATABASE);
                DrunkApp.accessor.getInstance().putValue("DRUNK_BALL_GAME_SETTINGS",
                        fragment.gameSettings);

                Bundle bundle = new Bundle();
                fragment.activity.getNavController().navigate(
                        R.id.action_drunkBallGameModeSelectionFragment_to_drunkBallPlayerNumberSelectionFragment, bundle);
                break;
            }
        }
    }
}
