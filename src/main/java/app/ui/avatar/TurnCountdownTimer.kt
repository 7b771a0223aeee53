/*
 * Reads and writes the arena fragment's fields directly. Each tick stores the time left on the
 * fragment and updates its label. The finish works on the fragment's current player index.
 */
package app.ui.avatar

import android.os.CountDownTimer
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment

/**
 * The turn timer of the Drunk World arena. Each tick shows the time left; running out of time
 * counts as a miss and passes the turn.
 */
class TurnCountdownTimer(private val fragment: BelmeRixArenaFragment, totalTime: Long, timerTick: Long) :
    CountDownTimer(totalTime, timerTick) {

    override fun onFinish() {
        fragment.turnTimer!!.cancel()
        fragment.answerEditText.text.clear()
        BelmeRixArenaFragment.hideKeyboard(fragment)
        // The miss is recorded and positiveCount set to zero first. The turn dialog and the round
        // advance follow, in that order.
        fragment.syncNegativeCount(fragment.currentPlayerIndex)
        fragment.players!!.returnPlayerObject(fragment.currentPlayerIndex).positiveCount = 0
        fragment.requestTurnDialog(false, false)
        fragment.advanceRound(fragment.currentPlayerIndex)
    }

    override fun onTick(millis: Long) {
        fragment.remainingTimeMillis = millis
        // Example: with tickIntervalMillis at 1000, 40000 ms left shows 40. Integer division drops
        // the remainder, so 40999 also shows 40.
        fragment.timeLeftView.text = fragment.getString(R.string.time_left, millis / fragment.tickIntervalMillis)
    }
}
