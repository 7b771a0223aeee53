/*
 * Reads the ranked Players off the results fragment and resets the first scoreCount of them. It
 * stores them as the only players in that game's settings in DrunkApp's valueMap, then dismisses
 * the dialog and opens the arena. fragment must be the results fragment that matches type, or the
 * casts throw.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings;
import com.belmerix.belmerix.belmerix.model.Player;
import com.belmerix.belmerix.belmerix.model.Players;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixResultsFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallResultsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Yes on the death match offer: the first scoreCount ranked players play again with the same
 * settings, scores, streaks and jokers reset, in that game's arena. type 0 is the Drunk Ball
 * results screen; any other value the Drunk World one.
 */
public final class ResultsDialogClickListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int scoreCount;
    public final int type;

    public ResultsDialogClickListener(Fragment fragment, int scoreCount, int type) {
        this.fragment = fragment;
        this.scoreCount = scoreCount;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        String key = type == 0 ? "DRUNK_BALL_GAME_SETTINGS" : "DRUNK_WORLD_GAME_SETTINGS";
        Players ranked = type == 0 ? ((DrunkBallResultsFragment) fragment).players
                : ((BelmeRixResultsFragment) fragment).players;
        DrunkApp app = DrunkApp.accessor.getInstance();
        // This is the settings object of the game just played. It is changed in place below and
        // stored again under the same key.
        GameConfigurationSettings settings = (GameConfigurationSettings) app.valueMap.get(key);

        // The results screen has ranked the players, so the tied leaders come first.
        List<Player> tied = new ArrayList<>(ranked.getPlayersList().subList(0, scoreCount));
        // subList is copied, so the new Players holds its own list, but the Player objects are
        // shared with ranked. subList throws if scoreCount exceeds the player count. Example: with
        // three players ranked 0, 0 and -4 and scoreCount 2, the two players on 0 are kept in
        // their ranked order.
        for (Player player : tied) {
            player.setScore(0);
            player.setPositiveCount(0);
            player.setNegativeCount(0);
            // Jokers go back to the configured count, not to zero.
            player.setJokersCount(settings.getJokers());
        }
        // The player count is set to match the new list, so the arena sees only the tied players.
        settings.setNoPlayers(scoreCount);
        settings.setPlayerProperties(new Players(tied));
        app.putValue(key, settings);

        dialog.dismiss();
        // requireActivity throws if the fragment is detached, and the cast assumes MainActivity
        // hosts it.
        MainActivity activity = (MainActivity) fragment.requireActivity();
        activity.getNavController().navigate(
                type == 0 ? R.id.drunkBallArenaFragment : R.id.belmeRixArenaFragment, new Bundle());
    }
}
