/*
 * Raises the fragment's playerCount by one per click, up to maxPlayers, and refreshes the number
 * label. The matching decrement lives in PlayerCountButtonListener.
 */
package app.listeners;

import android.view.View;

import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerNumberSelectionFragment;

public final class PlayerCountIncrementListener implements View.OnClickListener
{
    public final DrunkBallPlayerNumberSelectionFragment fragment;
    public final int maxPlayers;

    public PlayerCountIncrementListener(DrunkBallPlayerNumberSelectionFragment fragment, int maxPlayers)
    {
        this.fragment = fragment;

        this.maxPlayers = maxPlayers;
    }

    @Override
    public final void onClick(View view)
    {
        // Example: with maxPlayers 4, a count of 3 becomes 4, and a count of 4 is left unchanged.
        if(fragment.playerCount < maxPlayers)
        {
            fragment.playerCount = fragment.playerCount + 1;
            fragment.playerNumberText.setText(String.valueOf(fragment.playerCount));
        }
    }
}
