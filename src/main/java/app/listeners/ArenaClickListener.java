/*
 * Handles clicks for three kinds of screen, chosen by the int type and the class the fragment is
 * cast to. Type 0 spends a joker in a DrunkBallArenaFragment, and type 1 spends one in a
 * BelmeRixArenaFragment. Any other type raises the player count on a
 * PlayerNumberSelectionFragment. The fragment must match its type, or the cast throws
 * ClassCastException. Both joker paths follow the same order: stop the running timer, take one
 * joker from the Player, advance the round, prompt the next turn, and award zero points.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.Player;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerNumberSelectionFragment;

/**
 * Listener for the Jokers buttons in either the Drunk Ball Arena or the Drunk World Arena, and for the increment
 * button of the Drunk World player number selection.
 *
 * In the arenas a joker is only used if one is still available; otherwise an alert is shown.
 */
public final class ArenaClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: 0 is the Drunk Ball arena, 1 is the BelmeRix arena, and every
     * other value is the player number selection.
     */
    public final int type;
    public final Fragment fragment;
    /**
     * In both arena branches this is the index of the player spending the joker.
     */
    public final int playerIndex;

    public ArenaClickListener(Fragment fragment, int playerIndex, int type)
    {
        this.type = type;
        this.fragment = fragment;
        this.playerIndex = playerIndex;
    }

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0:
            {
                // The joker path runs only while the fragment's jokersCount is above zero; zero or
                // a negative value shows the alert instead.
                if (((DrunkBallArenaFragment)fragment).jokersCount > 0)
                {
                    ((DrunkBallArenaFragment)fragment).countDownTimer.cancel();
                    // Runs after the fragment's countDownTimer is cancelled, so the timer cannot
                    // finish the turn while the round is being advanced.
                    Player player = ((DrunkBallArenaFragment)fragment).players.returnPlayerObject(playerIndex);
                    player.setJokersCount(player.getJokersCount() - 1);

                    ((DrunkBallArenaFragment) fragment).advanceRound(playerIndex);
                    ((DrunkBallArenaFragment) fragment).promptPlayer(true, true);
                    ((DrunkBallArenaFragment) fragment).awardPoints(0L, 0, true);
                }
                else
                {
                    // Uses the fragment's activity as the dialog context with the Drunk Ball alert
                    // theme; OK is wired to AlertDismissListener.ARENA_QUIT.
                    AlertDialog.Builder builder = new AlertDialog.Builder(((DrunkBallArenaFragment) fragment).activity,
                            R.style.AlertDialogAlertThemeDrunkBall);
                    builder.setTitle(((DrunkBallArenaFragment)fragment).getText(R.string.alert).toString());
                    CharSequence message = ((DrunkBallArenaFragment)fragment).getText(R.string.drunk_ball_arena_fragment_no_more_jokers_remaining);
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setPositiveButton(((DrunkBallArenaFragment)fragment).getText(R.string.ok).toString(), AlertDismissListener.ARENA_QUIT);
                    builder.create();
                    builder.show();
                }
                break;
            }
            case 1:
            {
                if(((BelmeRixArenaFragment)fragment).jokersCount > 0)
                {
                    ((BelmeRixArenaFragment)fragment).turnTimer.cancel();
                    // Mirrors the Drunk Ball path, using turnTimer, requestTurnDialog and the
                    // BelmeRix fragment's players.
                    Player player = ((BelmeRixArenaFragment)fragment).players.returnPlayerObject(playerIndex);
                    player.setJokersCount(player.getJokersCount() - 1);

                    ((BelmeRixArenaFragment)fragment).advanceRound(playerIndex);
                    ((BelmeRixArenaFragment)fragment).requestTurnDialog(true, true);
                    ((BelmeRixArenaFragment)fragment).awardPoints(0L, 0, true);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(((BelmeRixArenaFragment) fragment).activity,
                            R.style.AlertDialogAlertThemeBelmeRix);
                    builder.setTitle(((BelmeRixArenaFragment)fragment).getText(R.string.alert).toString());
                    CharSequence message = ((BelmeRixArenaFragment)fragment).getText(R.string.no_more_jokers_remaining);
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    // This branch dismisses through DialogDismissListener.WORLD_ARENA_ALT, not
                    // AlertDismissListener.
                    builder.setPositiveButton(((BelmeRixArenaFragment)fragment).getText(R.string.ok).toString(), DialogDismissListener.WORLD_ARENA_ALT);
                    builder.create();
                    builder.show();
                }
                break;
            }
            default:
            {
                // here the index holds the maximum number of players
                int playerCount = ((PlayerNumberSelectionFragment)fragment).playerCount;
                // Example: with a maximum of 6, a count of 5 becomes 6, and a count of 6 is left
                // unchanged; the label is refreshed only when the count changes.
                if (playerCount < playerIndex)
                {
                    ((PlayerNumberSelectionFragment)fragment).playerCount = playerCount + 1;
                    ((PlayerNumberSelectionFragment)fragment).countText.setText(
                            String.valueOf(((PlayerNumberSelectionFragment)fragment).playerCount));
                }
                break;
            }
        }
    }
}
