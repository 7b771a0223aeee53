/*
 * Handles a click on the arena quit dialog, whichever button it came from. A caseIndex of 0 treats
 * the held fragment as the drunk-ball arena, and any other value treats it as the BelmeRix arena.
 * Each branch dismisses the dialog, clears that arena's per-game state, writes the fragment's
 * players into its settings object and navigates to the matching results screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ArenaQuitListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Chooses the branch. The fragment is cast without a type test, so a caseIndex that does not
     * match its class throws ClassCastException.
     */
    public final int caseIndex;

    public ArenaQuitListener(androidx.fragment.app.Fragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (caseIndex) {
            case 0 -> {
                final DrunkBallArenaFragment fragment = (DrunkBallArenaFragment) this.fragment;

                dialog.dismiss();

                // Nulling the field after release keeps this check from releasing the same player
                // twice if the handler runs again.
                if (fragment.mediaPlayer != null) {
                    fragment.mediaPlayer.release();
                    fragment.mediaPlayer = null;
                }

                if (fragment.countDownTimer != null) {
                    fragment.countDownTimer.cancel();
                }

                // The collections are emptied in place rather than replaced; the isEmpty guards
                // only skip clearing what is already empty.
                if (!fragment.databaseWords.isEmpty()) {
                    fragment.databaseWords.clear();
                }

                if (!fragment.usedLetters.isEmpty()) {
                    fragment.usedLetters.clear();
                }

                if (!fragment.answeredWords.isEmpty()) {
                    fragment.answeredWords.clear();
                }

                if (fragment.answerField != null) {
                    fragment.answerField.getText().clear();
                }

                // Players are saved into settings before leaving the screen; checkNotNull throws
                // NullPointerException if settings is null.
                GameConfigurationSettings settings = fragment.settings;
                Intrinsics.checkNotNull(settings);
                settings.setPlayerProperties(fragment.players);
                MainActivity activity = fragment.activity;

                // A null activity throws UninitializedPropertyAccessException, as a Kotlin
                // lateinit read would; the throw null after it only satisfies Java's flow analysis
                // and is never reached.
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Bundle bundle = new Bundle();

                activity.getNavController().navigate(
                        R.id.action_drunkBallArenaFragment_to_drunkBallResultsFragment,
                        bundle);
            }

            default -> {
                {
                    final BelmeRixArenaFragment fragment = (BelmeRixArenaFragment) this.fragment;

                    dialog.dismiss();
                    // resetGameState does this arena's cleanup before its players are saved, in
                    // the same order as case 0.
                    fragment.resetGameState();


                    GameConfigurationSettings gameSettings = fragment.gameSettings;
                    Intrinsics.checkNotNull(gameSettings);
                    gameSettings.setPlayerProperties(fragment.players);

                    MainActivity activity = fragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }

                    Bundle bundle = new Bundle();

                    activity.getNavController().navigate(
                            R.id.action_belmeRixArenaFragment_to_belmeRixResultsFragment,
                            bundle);
                }
            }
        }
    }
}
