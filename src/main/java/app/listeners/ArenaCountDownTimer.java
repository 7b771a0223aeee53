/*
 * Counts down a Drunk Ball turn for DrunkBallArenaFragment and reads and writes that fragment's
 * fields directly. Each tick saves the remaining milliseconds and updates the time label. Running
 * out of time counts as a failed answer: the answer is cleared, the keyboard hidden, a negative
 * count added, the player's positive count reset, and the round advanced.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.Player;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment;

/**
 * The CountDownTimer objects for the Drunkball Arena.
 */
public final class ArenaCountDownTimer extends CountDownTimer
{
    public final DrunkBallArenaFragment fragment;

    public ArenaCountDownTimer(DrunkBallArenaFragment fragment, long totalTime, long timerTick)
    {
        // Both values are in milliseconds, as CountDownTimer expects.
        super(totalTime, timerTick);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish()
    {
        fragment.countDownTimer.cancel();

        fragment.answerField.getText().clear();

        DrunkBallArenaFragment.hideKeyboard(fragment);
        // The penalty applies to whoever is currentPlayerIndex at finish, before promptPlayer and
        // advanceRound move play on.
        fragment.addNegativeCount(fragment.currentPlayerIndex);
        Player player = fragment.players.returnPlayerObject(fragment.currentPlayerIndex);
        player.setPositiveCount(0);

        fragment.promptPlayer(false, false);
        fragment.advanceRound(fragment.currentPlayerIndex);
    }

    @Override
    public final void onTick(long millis)
    {
        fragment.timeRemaining = millis;
        // Shown in units of tickInterval; for example, 7500 ms with a tickInterval of 1000
        // displays 7.
        fragment.timeLeftCounter.setText(
                fragment.getString(R.string.drunk_ball_arena_fragment_time_left, millis / fragment.tickInterval));
    }
}
