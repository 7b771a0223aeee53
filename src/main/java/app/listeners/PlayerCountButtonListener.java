/*
 * Type 0 copies the chosen playerCount into gameSettings as the number of players, stores the
 * settings under "DRUNK_BALL_GAME_SETTINGS", and navigates to player properties input. Any other
 * type lowers playerCount by one, down to a floor of two, and refreshes the label.
 * PlayerCountIncrementListener raises the same field up to its own maximum.
 */
package app.listeners;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerNumberSelectionFragment;

import androidx.navigation.NavController;

import java.io.Serializable;

/**
 * Listener for the Drunkball player number selection: either starts the player properties input with the chosen
 * number of players, or decrements the number of players down to a minimum of two.
 */
public final class PlayerCountButtonListener implements View.OnClickListener
{
    public final int type;
    public final DrunkBallPlayerNumberSelectionFragment fragment;

    public PlayerCountButtonListener(DrunkBallPlayerNumberSelectionFragment f, int type)
    {
        this.type = type;
        fragment = f;
    }

    @Override
    public final void onClick(View view)
    {
        switch(type)
        {
            case 0:
            {
                // Takes the count at the moment of the click, after any increments and decrements.
                fragment.gameSettings.setNoPlayers(fragment.playerCount);
                DrunkApp.accessor.getInstance().putValue("DRUNK_BALL_GAME_SETTINGS", fragment.gameSettings);
                NavController navController = fragment.activity.getNavController();
                Bundle bundle = new Bundle();
                // Reflection decides whether the "gameConfigurationSettings" entry is put as a
                // Parcelable or a Serializable. In both cases the value is null. If the class
                // implements neither interface, the bundle gets no entry.
                if (Parcelable.class.isAssignableFrom(GameConfigurationSettings.class))
                {
                    bundle.putParcelable("gameConfigurationSettings", null);
                }
                else if (Serializable.class.isAssignableFrom(GameConfigurationSettings.class))
                {
                    bundle.putSerializable("gameConfigurationSettings", null);
                }
                navController.navigate(R.id.action_drunkBallPlayerNumberSelectionFragment_to_drunkBallPlayerPropertiesInputFragment,
                        bundle);
                break;
            }
            default:
            {
                // Example: 3 becomes 2, while 2 stays 2, so the count never drops below two from
                // here.
                if(fragment.playerCount > 2)
                {
                    fragment.playerCount = fragment.playerCount - 1;
                    fragment.playerNumberText.setText(String.valueOf(fragment.playerCount));
                }
                break;
            }
        }
    }
}
