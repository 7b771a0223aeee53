/*
 * Runs one game of a timed word quiz. It reads the game settings and the players from an app-wide
 * value map, loads the accepted answers from a bundled SQLite table on a background task, and then
 * moves every turn along through a chain of alert dialogs. A turn starts at the welcome or
 * next-player dialog, whose Play button starts the countdown and arms the submit button. It then
 * passes through AnswerSubmitListener or the joker button, which build the result dialog, change
 * the score and call advanceRound, and ends at NextPlayerListener, which opens the next dialog.
 * All of these share the turn state held in fields: currentPlayerIndex, currentRound,
 * randomisePending, timeRemaining and the word maps. The result dialog must exist before any score
 * change, because the points snackbar attaches to its window.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.LiveGameData
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

import adapter.PlayerCardAdapter
import db.DatabaseHelper
import item.PlayerCardItem
import enums.GameCategory
import enums.GameMode
import app.util.Alphabet
import app.listeners.ArenaCountDownTimer
import app.listeners.ArenaQuitListener
import app.listeners.FragmentClickListener

import java.io.IOException
import java.util.Locale
import java.util.Random

/**
 * Arena screen: player cards in an infinite pager, the current letter, round and joker counters,
 * an answer field and a submit button. Game state is kept in fields of the fragment rather than
 * the view, so it survives the view being made again, and onCreateView relies on that to resume a
 * running turn.
 */
class DrunkBallArenaFragment : Fragment() {

    /**
     * Read from the app value map under DRUNK_BALL_GAME_SETTINGS; the letter drawn in dynamic mode
     * is written back into it.
     */
    @JvmField var settings: GameConfigurationSettings? = null
    internal lateinit var activity: MainActivity
    private var dialog: AlertDialog? = null
    /**
     * Milliseconds left in the countdown; the resumed timer in onResume writes it on each tick,
     * awardPoints and applyPenalty turn it into a percentage, and onResume restarts a paused
     * countdown from it.
     */
    @JvmField var timeRemaining: Long = 0
    private var viewLiveResultsButton: Button? = null
    private var animation: Animation? = null
    @JvmField var mediaPlayer: MediaPlayer? = null
    private var playerAdapter: PlayerCardAdapter? = null
    /**
     * Card models for the pager in the same order as the players list, so one player index selects
     * both the model and its card.
     */
    private val playerItems = ArrayList<PlayerCardItem?>()
    private var cyclePager: HorizontalInfiniteCycleViewPager? = null
    private var databaseTable: GameCategory? = GameCategory.UNKNOWN
    private var gameMode: GameMode? = GameMode.UNKNOWN
    /**
     * Number of rounds to play; once currentRound reaches roundLimit + 1 the game is over.
     * onCreateView replaces the default with the value from the settings.
     */
    private var roundLimit: Int? = 5
    /**
     * Set by advanceRound when a new round starts in DYNAMIC_RANDOMISE mode. The next
     * NextPlayerListener click passes it to showPlayerDialog, which draws a new letter and clears
     * it.
     */
    private var randomisePending = false
    /**
     * One-based round number; advanceRound raises it only after the last player's turn.
     */
    private var currentRound = 1
    /**
     * Index of the player whose turn it is, used for players, playerItems and the pager alike; it
     * wraps from playerCount - 1 back to 0.
     */
    @JvmField var currentPlayerIndex = 0
    @JvmField var players: Players? = null
    /**
     * Countdown of the current turn. onPause and onStop cancel it but keep the reference, so a
     * non-null value tells onCreateView and onResume that a turn was in progress.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    /**
     * Divisor that turns milliseconds into whole seconds, both for display and for the time-left
     * percentage.
     */
    @JvmField var tickInterval: Long = 1000
    private var playerCount = 0
    /**
     * Length bonus for an accepted answer, either 0 or 1; setPlayerScore sets it back to 0 after
     * each score change.
     */
    private var answerBonus = 0
    private var drinkButton: Button? = null
    @JvmField var answerField: EditText? = null
    @JvmField var timeLeftCounter: TextView? = null
    private var roundCounter: TextView? = null
    private var jokerCounter: TextView? = null
    private var jokerButton: Button? = null
    /**
     * Joker count of the player last passed to updateJokers, re-read from the model after each
     * use.
     */
    @JvmField var jokersCount = 0
    private var alphabetLetter: TextView? = null
    /**
     * Letter that answers must start with in the two randomise modes; it is "A" until onCreateView
     * reads it from the settings.
     */
    private var randomAlpha: String? = "A"
    /**
     * Accepted answers, upper-cased, kept for the whole game and shared by all players, so no word
     * is accepted twice.
     */
    @JvmField val answeredWords = HashMap<String?, String?>()
    /**
     * Letters already played; showPlayerDialog keeps drawing until it gets one that is not in
     * here.
     */
    @JvmField val usedLetters = HashMap<String?, String?>()
    /**
     * Words valid for the current letter, or the whole column in FULL_DATABASE mode; LoadDataTask
     * clears and refills it.
     */
    @JvmField val databaseWords = HashMap<String?, String?>()
    private var avatar: ImageView? = null
    private var avatarName: TextView? = null
    private val random = Random()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_db_arena, container, false)
        this.activity = getActivity() as MainActivity

        // Settings and players are read only when the map holds an entry under this key.
        if (DrunkApp.accessor.instance.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] != null) {
            settings = DrunkApp.accessor.instance.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings
            players = settings!!.playerProperties
        }
        answerField = root.findViewById<View>(R.id.dbEditAnswerFieldET) as EditText
        drinkButton = root.findViewById<View>(R.id.dbDrinkB) as Button
        alphabetLetter = root.findViewById<View>(R.id.dbGameAlphabetLetterTV) as TextView
        roundCounter = root.findViewById<View>(R.id.dbRoundCounterBoxTV) as TextView
        timeLeftCounter = root.findViewById<View>(R.id.dbTimeLeftCounterTV) as TextView
        jokerButton = root.findViewById<View>(R.id.dbUseJokerB) as Button
        jokerCounter = root.findViewById<View>(R.id.dbJokerCounterTV) as TextView
        viewLiveResultsButton = root.findViewById<View>(R.id.dbViewLiveResultsB) as Button
        cyclePager = root.findViewById<View>(R.id.horizontal_cycle) as HorizontalInfiniteCycleViewPager

        // A turn left for another screen goes on when its view is made again; the cards are built
        // again from the players.
        val turnRunning = countDownTimer != null && currentRound <= roundLimit!!
        // Clearing first keeps the cards from doubling when the view is made again.
        playerItems.clear()
        if (players != null) {

            for (player in players!!.playersList!!) {
                val playerItem = PlayerCardItem()
                playerItem.drawableId = player.drawableID
                playerItem.id = player.id
                playerItem.name = player.name
                playerItem.score = player.score
                playerItems.add(playerItem)
            }
        }
        playerAdapter = PlayerCardAdapter(
            playerItems, activity,
            R.layout.db_item_card_view_layout
        )
        cyclePager!!.adapter = playerAdapter

        // These settings replace the field defaults. currentRound is kept while a turn is running,
        // so the round counter resumes where it stopped.
        databaseTable = settings!!.databaseTableColumnName
        gameMode = settings!!.gameMode
        roundLimit = settings!!.roundNumber
        randomAlpha = settings!!.randomisedAlphaLetter
        if (!turnRunning) currentRound = GAME_INIT_ROUND_NUMBER
        playerCount = settings!!.noPlayers!!
        // Randomise modes show the letter in upper case, or empty text when none is set.
        // FULL_DATABASE shows a fixed label instead, and any other mode leaves the view as
        // inflated.
        if (gameMode == GameMode.STATIC_RANDOMISE || gameMode == GameMode.DYNAMIC_RANDOMISE) {
            alphabetLetter!!.text = randomAlpha?.uppercase(Locale.getDefault()) ?: ""
        } else if (gameMode == GameMode.FULL_DATABASE) {
            alphabetLetter!!.text = resources.getString(R.string.drunk_ball_arena_fragment_full_database_mode_db)
        }
        if (databaseTable == GameCategory.FOOTBALL_PLAYERS) {
            answerField!!.setHint(R.string.drunk_ball_arena_fragment_enter_player_name)
        } else if (databaseTable == GameCategory.FOOTBALL_CLUBS) {
            answerField!!.setHint(R.string.drunk_ball_arena_fragment_enter_club_name)
        }
        roundCounter!!.text = getString(R.string.round) + currentRound.toString()

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)
        // Marking the starting letter as used keeps the dynamic draw from picking it again.
        usedLetters[randomAlpha] = randomAlpha

        // A resumed turn only rebinds the joker and submit buttons, because onResume restarts its
        // countdown and the word maps are still filled. A fresh game loads the words, and the
        // task's onPostExecute then opens the welcome dialog because currentRound is below 2.
        if (turnRunning) {
            updateJokers(currentPlayerIndex)
            drinkButton!!.setOnClickListener(AnswerSubmitListener())
        } else {
            LoadDataTask().execute()
        }

        viewLiveResultsButton!!.setOnClickListener(FragmentClickListener(this, 1))

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancelling stops the ticks while the fragment is hidden. The reference is kept so that
     * onResume can restart from timeRemaining.
     */
    override fun onPause() {
        countDownTimer?.cancel()
        super.onPause()
    }

    /**
     * countDownTimer is only assigned from a dialog button, so dialog is already set when it is
     * non-null. While a dialog is showing, its own play button starts a fresh timer, so nothing is
     * resumed here, nor once the last round has been played.
     */
    override fun onResume() {
        // restart a paused countdown from the time that was left
        if (countDownTimer != null && !dialog!!.isShowing && currentRound <= roundLimit!!) {
            // The new timer replaces the cancelled one in countDownTimer, because
            // CountDownTimer.start() returns the timer itself; it ticks at the configured
            // interval.
            countDownTimer = object : CountDownTimer(
                timeRemaining,
                settings!!.countdownTimerInterval!!.toLong()
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    timeRemaining = millisUntilFinished
                    // Shows whole seconds left: 12 400 ms with a tickInterval of 1000 shows 12.
                    timeLeftCounter!!.text = getString(
                        R.string.drunk_ball_arena_fragment_time_left,
                        millisUntilFinished / tickInterval
                    )
                }

                // When time runs out, the keyboard is hidden and the incorrect-answer dialog
                // opens; this path calls neither applyPenalty nor advanceRound.
                override fun onFinish() {
                    // The field holds this same timer, so the cancel acts on itself.
                    countDownTimer!!.cancel()
                    hideKeyboard(this@DrunkBallArenaFragment)
                    promptPlayer(false, false)
                }
            }.start()
        }
        super.onResume()
    }

    /**
     * Cancels the same way as onPause and also keeps the reference for onResume.
     */
    override fun onStop() {
        countDownTimer?.cancel()
        super.onStop()
    }

    /**
     * Adds points for an accepted answer, with the band chosen by the share of the countdown still
     * left. The percentage is seconds left × 100 divided by the whole seconds of the countdown,
     * truncated: gameTimerTime 30 000 ms, tickInterval 1000 and timeRemaining 27 000 ms give 27 ×
     * 100 / 30 = 90%, the top band. Each band adds the length bonus, a base of 7, 6, 5, 4 or 3,
     * and the player's streak after incrementPositiveCount raises it. Below 0.1% no points are
     * given and the streak stays as it is; a joker gives only the new streak value.
     */
    fun awardPoints(gameTimerTime: Long, bonus: Int, joker: Boolean) {
        val points: Int
        // percentage of the countdown that was still left
        val timeLeftPercentage = timeRemaining.toFloat() / tickInterval * 100f / (gameTimerTime / tickInterval)
        if (timeLeftPercentage >= 85 && !joker) {
            // Example: a bonus of 1 and a streak going from 2 to 3 give 1 + 7 + 3 = 11 points.
            points = bonus + 7 + incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        } else if (timeLeftPercentage >= 65 && timeLeftPercentage < 85 && !joker) {
            points = bonus + 6 + incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        } else if (timeLeftPercentage >= 45 && timeLeftPercentage < 65 && !joker) {
            points = bonus + 5 + incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        } else if (timeLeftPercentage >= 25 && timeLeftPercentage < 45 && !joker) {
            points = bonus + 4 + incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        } else if (timeLeftPercentage >= 0.1f && timeLeftPercentage < 25 && !joker) {
            points = bonus + 3 + incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        } else if (joker) {
            points = incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + points)
            showSnackbar(
                StringBuilder().append('+')
                    .append(points.toString()).append("Pts").toString()
            )
        }
    }

    /**
     * Subtracts points for a wrong answer or a spent joker, using the same time-left percentage as
     * awardPoints. 65% or more costs 4, at least 45% costs 3, at least 25% costs 2 and at least
     * 0.1% costs 1. The ranges do not overlap, so at most one of the separate checks applies, and
     * below 0.1% the score stays. Example: 14 000 ms left of 30 000 ms gives 14 × 100 / 30 ≈
     * 46.7%, so 3 points are lost.
     */
    fun applyPenalty(gameTimerTime: Long) {
        // percentage of the countdown that was still left
        val timeLeftPercentage = timeRemaining.toFloat() / tickInterval * 100f / (gameTimerTime / tickInterval)
        if (timeLeftPercentage >= 65) {
            setPlayerScore(
                currentPlayerIndex,
                players!!.returnPlayerObject(currentPlayerIndex)!!.score - 4
            )
            showSnackbar("-4Pts")
        }
        if (timeLeftPercentage >= 45 && timeLeftPercentage < 65) {
            setPlayerScore(
                currentPlayerIndex,
                players!!.returnPlayerObject(currentPlayerIndex)!!.score - 3
            )
            showSnackbar("-3Pts")
        }
        if (timeLeftPercentage >= 25 && timeLeftPercentage < 45) {
            setPlayerScore(
                currentPlayerIndex,
                players!!.returnPlayerObject(currentPlayerIndex)!!.score - 2
            )
            showSnackbar("-2Pts")
        }
        if (timeLeftPercentage >= 0.1f && timeLeftPercentage < 25) {
            setPlayerScore(
                currentPlayerIndex,
                players!!.returnPlayerObject(currentPlayerIndex)!!.score - 1
            )
            showSnackbar("-1Pts")
        }
    }

    /**
     * Shows the given player's joker count and binds the joker button to that player's index, so
     * it must be called again whenever the turn passes to another player, as the next-player and
     * welcome dialogs do. A joker is spent only while the count is between 1 and 5; otherwise a
     * toast says none are left and nothing else changes.
     */
    @SuppressLint("SetTextI18n")
    fun updateJokers(playerIndex: Int) {
        jokersCount = players!!.returnPlayerObject(playerIndex)!!.jokersCount
        jokerCounter!!.text = getString(R.string.drunk_ball_arena_fragment_jokers_remaining) + jokersCount
        jokerButton!!.setOnClickListener { v ->
            if (jokersCount in 1..5) {
                // The model is decremented first and the mirror is then read back from it, so the
                // counter shows the stored count.
                players!!.returnPlayerObject(playerIndex)!!.jokersCount =
                    players!!.returnPlayerObject(playerIndex)!!.jokersCount - 1
                jokersCount = players!!.returnPlayerObject(playerIndex)!!.jokersCount
                jokerCounter!!.text =
                    getString(R.string.drunk_ball_arena_fragment_jokers_remaining) + jokersCount
                when (v) {
                    // Spending a joker ends the turn like an answer. The timer stops, the round
                    // may advance, and the time-based penalty applies. The correct-answer dialog
                    // then plays in joker mode without awarding points; it is built first, so the
                    // penalty snackbar has its window to attach to.
                    jokerButton -> {
                        drinkButton!!.isEnabled = false
                        countDownTimer!!.cancel()
                        // advanceRound runs before the dialog is built, so a joker on the last
                        // player's turn moves the round counter and may set randomisePending for
                        // the next dialog.
                        advanceRound(currentPlayerIndex)
                        if (jokersCount in 0..5) {
                            showPlayerDialog(false, true, randomisePending, true)
                        } else {
                            promptPlayer(false, false)
                        }
                        // The penalty is scored from timeRemaining as of the last tick before the
                        // cancel above.
                        applyPenalty(settings!!.countdownTimerTime)
                    }
                }
            } else Toast.makeText(
                activity, getText(R.string.drunk_ball_arena_fragment_no_more_jokers),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows a short message on the current dialog's window, restyled with a bordered background
     * and white text. The dialog field must already hold a built dialog, which is why callers
     * build the result dialog before any score change. The text view is reached as the message
     * view of the snackbar's first child layout.
     */
    fun showSnackbar(pointsAwarded: String?) {
        val customSnackBar = Snackbar.make(
            dialog!!.window!!.decorView.rootView, pointsAwarded!!, Snackbar.LENGTH_SHORT
        )
        val snackBarView = customSnackBar.view
        snackBarView.setBackgroundResource(R.drawable.dw_toast_border)
        val textView = ((customSnackBar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView
        textView.setTextColor(Color.WHITE)
        customSnackBar.show()
    }

    /**
     * Moves to the next round only after the last player's turn; the pre-increment sits behind the
     * &&, so other players' turns leave currentRound alone. The counter text and the
     * DYNAMIC_RANDOMISE flag change only while the new round is within the limit. Example: with
     * roundLimit 5 and three players, index 2 ending round 5 makes currentRound 6; 6 < 6 fails,
     * nothing is shown, and the next showPlayerDialog with a null answer opens the results prompt.
     */
    @SuppressLint("SetTextI18n")
    fun advanceRound(playerIndex: Int) {
        if (playerIndex == playerCount - 1 && ++currentRound < roundLimit!! + 1) {
            roundCounter!!.text = getString(R.string.round) + currentRound.toString()
            if (gameMode == GameMode.DYNAMIC_RANDOMISE) {
                randomisePending = true
            }
        }
    }

    /**
     * Writes the score to both the player model and its card item, scrolls the pager to that
     * player and sets the text of the view tagged with the player's id, which has to be a TextView
     * inside the pager. It also resets answerBonus, which awardPoints has already read by the time
     * it calls here.
     */
    fun setPlayerScore(playerIndex: Int, newScore: Int) {
        if (players != null) {
            answerBonus = 0
            players!!.returnPlayerObject(playerIndex)!!.score = newScore
            playerItems[playerIndex]!!.score = newScore
            cyclePager!!.currentItem = playerIndex
            val score = cyclePager!!.findViewWithTag<View>(players!!.returnPlayerObject(playerIndex)!!.id) as TextView
            score.text = newScore.toString()
        }
    }

    /**
     * Opens the result dialog for the current player with the pending-letter flag as it stands;
     * false with joker false gives the incorrect dialog.
     */
    fun promptPlayer(correctAnswer: Boolean, joker: Boolean) {
        showPlayerDialog(false, correctAnswer, randomisePending, joker)
    }

    /**
     * Adds one to the wrong-answer count that picks the incorrect sound and message in
     * showPlayerDialog, and stores the new value on the current player. showPlayerDialog resets
     * the count to 0 after a third miss or after a correct answer.
     */
    fun addNegativeCount(playerIndex: Int) {
        val newCount = players!!.returnPlayerObject(playerIndex)!!.negativeCount + 1
        players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount = newCount
    }

    /**
     * Raises the streak of correct answers by one and returns the new value, which awardPoints
     * adds to the points; the submit paths set the streak back to 0 on a wrong answer.
     */
    fun incrementPositiveCount(playerIndex: Int): Int {
        val newCount = players!!.returnPlayerObject(playerIndex)!!.positiveCount + 1
        players!!.returnPlayerObject(playerIndex)!!.positiveCount = newCount
        return newCount
    }

    /**
     * Builds and shows the dialog for the current point in the game. A null correctAnswer once
     * currentRound is roundLimit + 1 gives the final results prompt. With nextRound set, the turn
     * passes to the next player, or a new letter is drawn when one is pending. Without nextRound,
     * true or false gives the correct or incorrect result, and null gives the welcome for the
     * current player. Every dialog apart from the results prompt is non-cancelable, so play
     * continues only through its button.
     */
    fun showPlayerDialog(
        nextRound: Boolean, correctAnswer: Boolean?,
        randomiseLetter: Boolean, joker: Boolean
    ) {
        // The final prompt is built on its own builder and is not stored in the dialog field; its
        // button hands over to ArenaQuitListener.
        if (currentRound == roundLimit!! + 1 && correctAnswer == null) {
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeDrunkBall)
            builder.setMessage(R.string.drunk_ball_arena_fragment_proceed_to_results)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.drunk_ball_arena_fragment_results, ArenaQuitListener(this, 0))
            builder.create()
            builder.setTitle(R.string.drunk_ball_arena_fragment_final_round_reached)
            builder.show()
        } else {
            // Each call builds a fresh dialog and avatar view and stores the dialog in the field
            // that showSnackbar and onResume read.
            dialog = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeDrunkBall).create()
            val inflater = layoutInflater
            val view: View = inflater.inflate(R.layout.players_alert_dialog, null)
            avatar = view.findViewById<View>(R.id.avatar) as ImageView
            avatarName = view.findViewById<View>(R.id.avatar_name) as TextView

            if (nextRound && !randomiseLetter) {
                dialog!!.setView(view)

                // Wraps to the first player after the last: with 3 players, index 2 becomes 0.
                currentPlayerIndex =
                    if (currentPlayerIndex == playerCount - 1) 0 else currentPlayerIndex + 1
                cyclePager!!.currentItem = currentPlayerIndex
                // Rebinding the jokers here points the joker button at the new player.
                updateJokers(currentPlayerIndex)
                avatar!!.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableID)
                avatarName!!.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                dialog!!.setMessage(getText(R.string.drunk_ball_arena_fragment_get_ready_player).toString() +
                        players!!.returnPlayerObject(currentPlayerIndex)!!.name)
                dialog!!.setCancelable(false)
                // Play starts the countdown through StartTimerListener.
                dialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.play).toString(), StartTimerListener())
                dialog!!.dismiss()
            } else if (randomiseLetter && nextRound) {
                // This branch does not move to the next player. Its OK button goes through
                // NextPlayerListener, which calls back here with randomisePending now false and so
                // takes the next-player branch.
                val category = databaseTable!!
                // draw letters until one comes up that has not been played yet
                while (usedLetters.containsKey(randomAlpha)) {
                    // CITY draws from the first 22 entries of cityLetters and other categories
                    // from the first 14 of countryLetters; Math.random() × n truncated gives an
                    // index from 0 to n − 1.
                    if (category == GameCategory.CITY) {
                        val letterIndex = (Math.random() * 22).toInt()
                        randomAlpha = Alphabet.cityLetters[letterIndex]
                    } else {
                        val letterIndex = (Math.random() * 14).toInt()
                        randomAlpha = Alphabet.countryLetters[letterIndex]
                    }
                }
                // Writing the letter back into the settings keeps it when onCreateView reads the
                // settings again.
                settings!!.randomisedAlphaLetter = randomAlpha
                usedLetters[randomAlpha] = randomAlpha
                // The words are loaded for the letter just drawn.
                LoadDataTask().execute()
                // Clearing the flag makes the following NextPlayerListener click take the
                // next-player branch. The word task started just above opens no dialog of its own,
                // because currentRound is at least 2 here.
                randomisePending = false
                dialog!!.setTitle(
                    getText(
                        R.string.drunk_ball_arena_fragment_next_randomAlpha
                    ).toString() + randomAlpha!!.uppercase(Locale.getDefault())
                )
                alphabetLetter!!.text = randomAlpha!!.uppercase(Locale.getDefault())
                dialog!!.setCancelable(false)
                dialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok).toString(), NextPlayerListener())
                dialog!!.dismiss()
            } else {
                if (correctAnswer != null) {
                    if (correctAnswer) {
                        // A correct answer ends the run of wrong answers.
                        players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount = 0
                        dialog!!.setView(view)
                        avatarName!!.text =
                            players!!.returnPlayerObject(currentPlayerIndex)!!.name
                        avatar!!.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableIDcorrect)
                        // random.nextInt(3) + 1 gives 1, 2 or 3, one value for each animation.
                        val i = random.nextInt(3) + 1
                        if (i == 1) {
                            animation = AnimationUtils.loadAnimation(activity, R.anim.blink)
                        } else if (i == 2) {
                            animation = AnimationUtils.loadAnimation(activity, R.anim.move_up)
                        } else if (i == 3) {
                            animation = AnimationUtils.loadAnimation(activity, R.anim.shake)
                        }
                        avatar!!.startAnimation(animation)
                        // The sound follows the streak as it stands before awardPoints raises it,
                        // because the submit paths call promptPlayer first. A first correct answer
                        // plays at count 0 and a second at count 1, so both get the base sound; 8
                        // or more plays the last one. A joker plays its own sound whatever the
                        // streak.
                        when {
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount <= 1
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(activity, R.raw.belmerix_correct_answer)
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 2
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(
                                        activity,
                                        R.raw.belmerix_correct_world_explorer
                                    )
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 3
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(
                                        activity,
                                        R.raw.belmerix_correct_world_invader
                                    )
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 4
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(
                                        activity,
                                        R.raw.belmerix_correct_world_conqueror
                                    )
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 5
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(activity, R.raw.belmerix_correct_conquistador)
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 6
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(activity, R.raw.belmerix_correct_world_emperor)
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 7
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(
                                        activity,
                                        R.raw.belmerix_correct_the_king_of_the_world
                                    )
                                mediaPlayer!!.start()
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount >= 8
                                    && !joker -> {
                                mediaPlayer =
                                    MediaPlayer.create(
                                        activity,
                                        R.raw.belmerix_correct_god_of_the_world
                                    )
                                mediaPlayer!!.start()
                            }
                            joker -> {
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_joker)
                                mediaPlayer!!.start()
                            }
                        }
                        dialog!!.setMessage(
                            getText(R.string.drunk_ball_arena_fragment_you_stay_thirsty).toString()
                        )
                        dialog!!.setCancelable(false)
                        dialog!!.setButton(
                            DialogInterface.BUTTON_POSITIVE, getText(R.string.drunk_ball_arena_fragment_next_player).toString(),
                            NextPlayerListener()
                        )
                        dialog!!.dismiss()
                        dialog!!.setTitle(
                            getText(R.string.drunk_ball_arena_fragment_correct).toString()
                        )
                    } else {
                        dialog!!.setView(view)
                        avatarName!!.text =
                            players!!.returnPlayerObject(currentPlayerIndex)!!.name
                        avatar!!.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableIDincorrect)
                        val i = random.nextInt(3) + 1
                        if (i == 1) {
                            animation =
                                AnimationUtils.loadAnimation(activity, R.anim.move_both_ways)
                        } else if (i == 2) {
                            animation = AnimationUtils.loadAnimation(activity, R.anim.clockwise)
                        } else if (i == 3) {
                            animation = AnimationUtils.loadAnimation(activity, R.anim.fade)
                        }
                        avatar!!.startAnimation(animation)
                        // On a wrong submission addNegativeCount has just raised the count, so 1,
                        // 2 and 3 pick single, double and triple. After the third the count goes
                        // back to 0, so a fourth miss starts again at single; a count of 0 also
                        // takes the first case.
                        when {
                            players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount <= 1 -> {
                                mediaPlayer =
                                    MediaPlayer.create(activity, R.raw.belmerix_incorrect_answer)
                                mediaPlayer!!.start()
                                dialog!!.setMessage(
                                    getText(R.string.drunk_ball_arena_fragment_drink_a_shot).toString()
                                )
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount == 2 -> {
                                mediaPlayer = MediaPlayer.create(
                                    activity,
                                    R.raw.belmerix_incorrect_answer_double
                                )
                                mediaPlayer!!.start()
                                dialog!!.setMessage(
                                    getText(R.string.drunk_ball_arena_fragment_you_drink_double).toString()
                                )
                            }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount == 3 -> {
                                mediaPlayer = MediaPlayer.create(
                                    activity,
                                    R.raw.belmerix_incorrect_answer_triple
                                )
                                mediaPlayer!!.start()
                                dialog!!.setMessage(
                                    getText(R.string.drunk_ball_arena_fragment_you_drink_triple).toString()
                                )
                                players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount = 0
                            }
                        }
                        dialog!!.setCancelable(false)
                        dialog!!.setButton(
                            DialogInterface.BUTTON_POSITIVE, getText(R.string.drunk_ball_arena_fragment_next_player).toString(),
                            NextPlayerListener()
                        )
                        dialog!!.dismiss()
                        dialog!!.setTitle(
                            getText(R.string.drunk_ball_arena_fragment_incorrect).toString()
                        )
                    }
                } else {
                    // Welcome dialog for the current player, opened by LoadDataTask at the start
                    // of the game; it binds the joker button first.
                    updateJokers(currentPlayerIndex)
                    dialog!!.setView(view)
                    avatarName!!.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                    avatar!!.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableID)
                    dialog!!.setTitle(
                        getText(
                            R.string.drunk_ball_arena_fragment_welcome_to_drunk_ball
                        ).toString()
                    )
                    dialog!!.setMessage(
                        getText(R.string.drunk_ball_arena_fragment_get_ready_player).toString() +
                                players!!.returnPlayerObject(currentPlayerIndex)!!.name
                    )
                    dialog!!.setCancelable(false)
                    dialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.play).toString(), StartTimerListener())
                    dialog!!.dismiss()
                }
            }
            // The dialog is shown only here, after its branch has set it up.
            dialog!!.show()
        }
    }

    /**
     * Starts a new ArenaCountDownTimer for the full configured time and stores it in
     * countDownTimer, which onCreateView and onResume take as the sign that a turn is running. The
     * submit button is enabled and given its listener here.
     */
    inner class StartTimerListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            drinkButton!!.isEnabled = true
            countDownTimer = ArenaCountDownTimer(
                this@DrunkBallArenaFragment, settings!!.countdownTimerTime, settings!!.countdownTimerInterval
            ).start()
            drinkButton!!.setOnClickListener(AnswerSubmitListener())
        }
    }

    /**
     * Checks the upper-cased answer text. In the randomise modes the answer must be a loaded word,
     * not accepted before, and start with the current letter; in FULL_DATABASE only the first two
     * tests apply. Each outcome builds the result dialog through promptPlayer before scoring, so
     * the snackbar has a window, and cancels the countdown after scoring, so the score uses
     * timeRemaining from the last tick. advanceRound always runs last.
     */
    inner class AnswerSubmitListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Disabled at once so that a second tap cannot submit again; NextPlayerListener and
            // StartTimerListener enable it again.
            drinkButton!!.isEnabled = false
            val answerString = answerField!!.text.toString().uppercase(Locale.getDefault())
            when (gameMode) {
                GameMode.STATIC_RANDOMISE, GameMode.DYNAMIC_RANDOMISE -> {
                    if (databaseWords.containsKey(answerString) &&
                        !answeredWords.containsKey(answerString)
                    ) {
                        if (answerString.substring(0, 1).startsWith(randomAlpha!!)) {
                            answeredWords[answerString] = answerString
                        } else {
                            answerField!!.text.clear()
                            addNegativeCount(currentPlayerIndex)
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                            promptPlayer(false, false)
                            applyPenalty(settings!!.countdownTimerTime)
                            answerField!!.text.clear()
                            hideKeyboard(this@DrunkBallArenaFragment)
                            countDownTimer!!.cancel()
                            advanceRound(currentPlayerIndex)
                            return
                        }
                        // Answers of 7 or more characters get a bonus point: a 7-letter answer
                        // gets 1 and a 6-letter one gets 0.
                        answerBonus = if (answerString.length < 7) 0 else 1
                        promptPlayer(true, false)
                        awardPoints(settings!!.countdownTimerTime, answerBonus, false)
                        answerField!!.text.clear()
                        hideKeyboard(this@DrunkBallArenaFragment)
                        countDownTimer!!.cancel()
                        advanceRound(currentPlayerIndex)
                    } else {
                        // A wrong answer adds to the drink count, ends the correct streak and
                        // costs points according to the time left.
                        answerField!!.text.clear()
                        addNegativeCount(currentPlayerIndex)
                        players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                        promptPlayer(false, false)
                        applyPenalty(settings!!.countdownTimerTime)
                        answerField!!.text.clear()
                        hideKeyboard(this@DrunkBallArenaFragment)
                        countDownTimer!!.cancel()
                        advanceRound(currentPlayerIndex)
                    }
                }
                GameMode.FULL_DATABASE -> {
                    if (databaseWords.containsKey(answerString) &&
                        !answeredWords.containsKey(answerString)
                    ) {
                        answeredWords[answerString] = answerString
                        answerBonus = if (answerString.length < 7) 0 else 1
                        promptPlayer(true, false)
                        awardPoints(settings!!.countdownTimerTime, answerBonus, false)
                        answerField!!.text.clear()
                        hideKeyboard(this@DrunkBallArenaFragment)
                        countDownTimer!!.cancel()
                        advanceRound(currentPlayerIndex)
                    } else {
                        answerField!!.text.clear()
                        addNegativeCount(currentPlayerIndex)
                        players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                        promptPlayer(false, false)
                        applyPenalty(settings!!.countdownTimerTime)
                        answerField!!.text.clear()
                        hideKeyboard(this@DrunkBallArenaFragment)
                        countDownTimer!!.cancel()
                        advanceRound(currentPlayerIndex)
                    }
                }
                else -> {
                    // In any other mode the turn ends with no dialog and no score change.
                    answerField!!.text.clear()
                    hideKeyboard(this@DrunkBallArenaFragment)
                    countDownTimer!!.cancel()
                    advanceRound(currentPlayerIndex)
                }
            }
        }
    }

    /**
     * Fills databaseWords from the drunkball table of the bundled database while a spinner shows.
     * doInBackground runs off the main thread; onPostExecute then dismisses the spinner and, only
     * in the first round, opens the welcome dialog. Each run clears the map first, so a new
     * letter's words replace the previous ones.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadDataTask : AsyncTask<Void, Void?, String>() {
        private var progressDialog: ProgressDialog = ProgressDialog(
            activity, R.style.AlertDialogAlertThemeDrunkBall
        )

        override fun onPreExecute() {
            progressDialog.setMessage(activity.getString(R.string.drunk_ball_arena_fragment_preparing_game_data))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.show()
        }

        override fun doInBackground(vararg params: Void?): String {
            databaseWords.clear()
            // FOOTBALL_PLAYERS answers are matched against player_surname and FOOTBALL_CLUBS
            // answers against player_club.
            val databaseColumn: String = when (databaseTable!!) {
                GameCategory.FOOTBALL_PLAYERS -> "player_surname"
                GameCategory.FOOTBALL_CLUBS -> "player_club"
                else -> "UNKNOWN"
            }
            // The column name travels in the tableName slot of LiveGameData and is what
            // getColumnIndex receives below; categories other than the two football ones use
            // "UNKNOWN".
            val gameData = LiveGameData(
                databaseColumn,
                gameMode,
                randomAlpha!!,
                HashMap<String?, String>()
            )
            // A second LiveGameData with a fresh map collects the rows; its map is filled from
            // localList at the end and then copied into databaseWords.
            val localWordList = LiveGameData(
                gameData.tableName, gameData.gameMode, gameData.randomAlpha, HashMap<String?, String>()
            )
            val wordList = localWordList.mapWithGameData
            val localList = HashMap<String?, String>()
            val newActivity = activity
            val myDbHelper = DatabaseHelper(newActivity)
            // createDatabase prepares the database file before it is opened; an IOException is
            // rethrown as an Error.
            try {
                myDbHelper.createDatabase()
            } catch (ioe: IOException) {
                throw Error("Unable to create database")
            }
            try {
                // The file is opened read-only from the app's database path and stored on the
                // helper, which is closed after the query.
                myDbHelper.database = SQLiteDatabase.openDatabase(
                    newActivity.getDatabasePath("drunkball.db").path,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )
            } catch (sqle: SQLException) {
                throw sqle
            }
            val db = myDbHelper.readableDatabase
            // Every row is read, and the filtering happens in the loop below rather than in SQL.
            val cursor = db.rawQuery("SELECT * FROM drunkball", null)
            if (cursor != null) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val word = cursor.getString(cursor.getColumnIndex(gameData.tableName))
                    when (gameData.gameMode) {
                        // In the randomise modes only words whose first character starts with the
                        // letter are kept, and null cells are skipped.
                        GameMode.STATIC_RANDOMISE, GameMode.DYNAMIC_RANDOMISE -> if (word != null && word.substring(
                                0,
                                1
                            ).startsWith(gameData.randomAlpha)
                        ) {
                            localList[word] = word
                        }
                        // FULL_DATABASE keeps every word of the column.
                        GameMode.FULL_DATABASE -> localList[word] = word
                        else -> continue
                    }
                    cursor.moveToNext()
                }
                cursor.close()
            }
            myDbHelper.database?.close()
            myDbHelper.close()
            // In all these maps each key equals its value, so a word that appears in several rows
            // ends up as a single entry.
            wordList.putAll(localList)
            databaseWords.putAll(localWordList.mapWithGameData)
            return activity.getString(R.string.drunk_ball_arena_fragment_preparing_game_data_completed)
        }

        /**
         * Only the first round opens a dialog here; after a letter draw in later rounds, the
         * next-player dialog comes from NextPlayerListener instead.
         */
        override fun onPostExecute(result: String) {
            when {
                currentRound < 2 -> {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    showPlayerDialog(false, null, randomisePending, false)
                }
                progressDialog.isShowing -> {
                    progressDialog.dismiss()
                }
            }
        }
    }

    /**
     * Stops and releases the result dialog's sound before showPlayerDialog may create another
     * player. showPlayerDialog then ends the game, draws a new letter or passes the turn,
     * depending on currentRound and randomisePending at click time.
     */
    inner class NextPlayerListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {

            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                } else if (mediaPlayer!!.isLooping) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            // The submit button is enabled again here, while the countdown starts only with the
            // next Play.
            drinkButton!!.isEnabled = true
            showPlayerDialog(true, null, randomisePending, false)

        }
    }

    companion object {

        /**
         * Round a new game starts at; onCreateView sets currentRound to it unless a turn is
         * running.
         */
        private const val GAME_INIT_ROUND_NUMBER = 1

        /**
         * Nothing happens when no view has focus.
         */
        @JvmStatic
        fun hideKeyboard(fragment: DrunkBallArenaFragment) {
            // Uses the fragment's activity field, so onCreateView must have run first.
            val view = fragment.activity.currentFocus
            if (view != null) {
                (fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view.windowToken,
                    0
                )
            }
        }
    }
}
