/*
 * Runs one screen of a turn-based word game in which each player in turn types a city or country
 * name. Answers are checked against a word list loaded from a bundled SQLite database, and in the
 * letter modes that list is filtered by the round's letter. onCreateView takes the settings and
 * players from the app-wide value map, then LoadGameDataTask fills validWords and opens the first
 * turn dialog. From there each dialog button drives the next step: StartTurnListener starts the
 * turn timer, AnswerSubmitListener scores the answer and shows a result dialog, and
 * ResumeRoundListener calls the next player or, in the dynamic mode, first draws a new letter.
 * Scores, streak counts and jokers live on the Players model and are mirrored into playerItems for
 * the card pager.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import adapter.PlayerCardAdapter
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
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import item.PlayerCardItem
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
import database.WordDatabaseHelper
import enums.GameCategory
import enums.GameMode
import app.listeners.ArenaClickListener
import app.listeners.ArenaQuitListener
import app.listeners.FragmentClickListener
import app.util.Alphabet
import app.ui.avatar.TurnCountdownTimer
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.Random

/**
 * Its fields outlive the fragment's view, so onCreateView can tell a turn already under way
 * (turnTimer set, rounds left) from a fresh game and rebuild only the views.
 */
class BelmeRixArenaFragment : Fragment() {
    lateinit var drinkButton: Button
    lateinit var answerEditText: EditText
    internal lateinit var activity: MainActivity
    lateinit var alphabetLetterView: TextView
    lateinit var roundCounterView: TextView
    lateinit var timeLeftView: TextView
    lateinit var jokerButton: Button
    lateinit var jokerCounterView: TextView
    lateinit var viewLiveResultsButton: Button
    @JvmField var players: Players? = null
    /**
     * Set when a turn starts. onPause and onStop cancel the timer but keep the reference, so a
     * non-null value marks a game in progress for onCreateView and onResume.
     */
    @JvmField var turnTimer: CountDownTimer? = null
    /**
     * Milliseconds left in the current turn, written on each tick of the timer made in onResume;
     * the scoring methods turn it into a share of the turn's time.
     */
    var remainingTimeMillis: Long = 0
    var playerCount = 0
    @JvmField var jokersCount = 0
    /**
     * Index into the players list of whose turn it is; showTurnDialog moves it on, wrapping from
     * the last player back to 0.
     */
    var currentPlayerIndex = 0
    val playerItems = ArrayList<PlayerCardItem>()
    var gameCategory: GameCategory? = GameCategory.UNKNOWN
    var gameMode: GameMode? = GameMode.UNKNOWN
    var roundCount: Int? = 5
    /**
     * Starts at 1 and is raised by advanceRound after the last player answers. It reaches
     * roundCount + 1 once the final round is done, which showTurnDialog takes as the end of the
     * game.
     */
    var currentRound = 1
    var randomAlphaLetter: String? = "A"
    /**
     * 1 for an accepted answer of seven or more characters, else 0. It is passed to awardPoints
     * and set back to 0 by setPlayerScore.
     */
    var lengthBonus: Int = ZERO_VALUE
    /**
     * Lowercased answers already accepted in this game, so giving the same word a second time
     * counts as wrong.
     */
    val answeredWords = HashMap<String, String>()
    val random: Random = Random()
    lateinit var cycleViewPager: HorizontalInfiniteCycleViewPager
    lateinit var cardAdapter: PlayerCardAdapter
    lateinit var avatarImage: ImageView
    lateinit var avatarNameView: TextView
    /**
     * Letters drawn so far, so the draw in showTurnDialog does not repeat one within a game;
     * resetGameState empties it.
     */
    val usedAlphaLetters = HashMap<String?, String?>()
    /**
     * Fixed divisor that turns milliseconds into whole seconds for the time label and the
     * time-share sums; it does not follow the tick interval in the settings.
     */
    var tickIntervalMillis: Long = 1000
    /**
     * Set by advanceRound in the dynamic letter mode when a round ends; the next
     * ResumeRoundListener press then draws a new letter instead of calling the next player.
     */
    var randomAlphaPending = false
    @JvmField var gameSettings: GameConfigurationSettings? = null
    var turnDialog: AlertDialog? = null
    var mediaPlayer: MediaPlayer? = null
    var animation: Animation? = null
    /**
     * Words accepted for the current round, filled by LoadGameDataTask from the database; answers
     * are looked up by their lowercased text.
     */
    val validWords = HashMap<String, String>()

    /**
     * Binds the views, copies the settings into fields, and then either resumes a running turn or
     * starts a new game by loading the words. The settings must already be in the value map,
     * because they are read with !! further down.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater.inflate(R.layout.fragment_dw_arena, container, false)
        activity = getActivity() as MainActivity

        if (DrunkApp.accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
            gameSettings = DrunkApp.accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
            this.players = gameSettings!!.playerProperties
        }

        answerEditText = root.findViewById(R.id.editAnswerFieldET)
        drinkButton = root.findViewById(R.id.dwDrinkB)
        alphabetLetterView = root.findViewById(R.id.gameAlphabetLetterTV)
        roundCounterView = root.findViewById(R.id.roundCounterBoxTV)
        timeLeftView = root.findViewById(R.id.timeLeftCounterTV)
        jokerButton = root.findViewById(R.id.useJokerB)
        jokerCounterView = root.findViewById(R.id.jokerCounterTV)
        viewLiveResultsButton = root.findViewById(R.id.viewLiveResultsB)
        cycleViewPager = root.findViewById(R.id.horizontal_cycle)

        // A turn left for another screen goes on when its view is made again; the cards are built
        // again from the players.
        val turnRunning = turnTimer != null && currentRound <= roundCount!!
        // Cleared first so that a rebuilt view does not show each player's card twice.
        playerItems.clear()
        this.players?.playersList?.forEach {
            val item = PlayerCardItem()
            item.drawableId = it.drawableID
            item.id = it.id
            item.name = it.name
            item.score = it.score
            playerItems.add(item)
        }

        cardAdapter = PlayerCardAdapter(playerItems, activity, R.layout.dw_item_card_view_layout)
        cycleViewPager.adapter = cardAdapter
        gameCategory = gameSettings!!.databaseTableColumnName
        gameMode = gameSettings!!.gameMode
        roundCount = gameSettings!!.roundNumber
        randomAlphaLetter = gameSettings!!.randomisedAlphaLetter
        // Only a fresh game starts from round 1; a running turn keeps the round it was in.
        if (!turnRunning) currentRound = 1
        playerCount = gameSettings!!.noPlayers!!

        // The letter modes show the round letter in capitals, and the full-database mode shows a
        // fixed label.
        if (gameMode == GameMode.STATIC_RANDOMISE || gameMode == GameMode.DYNAMIC_RANDOMISE) {
            alphabetLetterView.text = randomAlphaLetter?.toUpperCase(Locale.getDefault()) ?: ""
        } else if (gameMode == GameMode.FULL_DATABASE) {
            alphabetLetterView.text = resources.getString(R.string.full_database_mode_dw)
        }
        if (gameCategory == GameCategory.CITY) {
            answerEditText.setHint(R.string.enter_city_name)
        } else if (gameCategory == GameCategory.COUNTRY) {
            answerEditText.setHint(R.string.enter_country_name)
        }

        roundCounterView.text = getString(R.string.round) + currentRound.toString()
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)
        // The starting letter is counted as used so that a dynamic draw cannot give it again.
        usedAlphaLetters[randomAlphaLetter] = randomAlphaLetter

        // A running turn only needs the joker label and the answer button bound again. A new game
        // loads the words, and the load's onPostExecute then opens the welcome dialog.
        if (turnRunning) {
            updateJokerCount(currentPlayerIndex)
            drinkButton.setOnClickListener(AnswerSubmitListener())
        } else {
            LoadGameDataTask().execute()
        }

        viewLiveResultsButton.setOnClickListener(FragmentClickListener(this, 7))
        return root
    }

    /**
     * Writes the score to the player model and its card item, scrolls the pager to that player,
     * and updates the label found by using the player's id as its tag. The view with that tag must
     * be a TextView in the pager, or the cast fails.
     */
    fun setPlayerScore(playerIndex: Int, score: Int) {
        if (players != null) {
            // The length bonus applies to one answer only, so it is cleared on every score change.
            lengthBonus = ZERO_VALUE
            val player = this.players!!.returnPlayerObject(playerIndex)!!
            player.score = score
            playerItems[playerIndex].score = score
            cycleViewPager.setCurrentItem(playerIndex)
            val textView = cycleViewPager.findViewWithTag<View>(this.players!!.returnPlayerObject(playerIndex)!!.id) as TextView
            textView.text = score.toString()
        }
    }

    /**
     * Shows a short score message over the turn dialog by attaching it to the dialog window's root
     * view, so turnDialog must exist before this is called. The message text is made white on a
     * custom background.
     */
    fun showSnackbar(message: String) {
        val snackbar = Snackbar.make(turnDialog!!.window!!.decorView.rootView, message, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundResource(R.drawable.dw_toast_border)
        val snackbarContentLayout = (snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout
        val messageTextView = snackbarContentLayout.messageView
        messageTextView.setTextColor(Color.WHITE)
        snackbar.show()
    }

    /**
     * Builds and shows the single dialog between turns, choosing it from the flags. Past the last
     * round with no result to show, it ends the game with a results prompt. skipMessage alone
     * moves to the next player, and skipMessage together with randomAlphaLetterPending draws a new
     * letter. Otherwise answerCorrect picks the correct or the wrong result dialog, and null gives
     * the welcome dialog for the current player.
     */
    fun showTurnDialog(
        skipMessage: Boolean,
        answerCorrect: Boolean?,
        randomAlphaLetterPending: Boolean,
        useJoker: Boolean
    ) {
        // Example with roundCount 5: after the last player answers in round 5, advanceRound sets
        // currentRound to 6 and the result dialog still shows. The next press of its button then
        // lands here with answerCorrect null.
        if (currentRound == roundCount!! + 1 && answerCorrect == null) {
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeBelmeRix)
            builder.setMessage(R.string.proceed_to_results)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.results, ArenaQuitListener(this, 1))
            builder.create()
            builder.setTitle(R.string.final_round_reached)
            builder.show()
            return
        } else {
            turnDialog = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeBelmeRix).create()
            val inflater = layoutInflater
            val layout = inflater.inflate(R.layout.players_alert_dialog, null)
            avatarImage = layout.findViewById(R.id.avatar)
            avatarNameView = layout.findViewById(R.id.avatar_name)

            if (skipMessage && !randomAlphaLetterPending) {
                turnDialog!!.setView(layout)
                // Rotates the turn: with 3 players, index 2 wraps to 0 and index 0 becomes 1.
                currentPlayerIndex = if (currentPlayerIndex == playerCount - 1) {
                    ZERO_VALUE
                } else {
                    currentPlayerIndex + 1
                }
                cycleViewPager.setCurrentItem(currentPlayerIndex)
                updateJokerCount(currentPlayerIndex)
                avatarImage.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableID)
                avatarNameView.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                turnDialog!!.setMessage(getText(R.string.get_ready_player).toString() + players!!.returnPlayerObject(currentPlayerIndex)!!.name)
                turnDialog!!.setCancelable(false)
                turnDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.play).toString(), StartTurnListener())
                turnDialog!!.dismiss()
            } else if (randomAlphaLetterPending && skipMessage) {
                val category = gameCategory!!
                // Draw a letter that no earlier round has used
                while (usedAlphaLetters.containsKey(randomAlphaLetter)) {
                    if (category == GameCategory.CITY) {
                        val alphaIndex = (Math.random() * 22).toInt()
                        randomAlphaLetter = Alphabet.cityLetters[alphaIndex]
                    } else {
                        val alphaIndex = (Math.random() * 14).toInt()
                        randomAlphaLetter = Alphabet.countryLetters[alphaIndex]
                    }
                }
                // Written back to the settings and marked as used, so that later draws skip it.
                gameSettings!!.randomisedAlphaLetter = randomAlphaLetter
                usedAlphaLetters[randomAlphaLetter] = randomAlphaLetter
                // The words are loaded for the letter just drawn.
                LoadGameDataTask().execute()
                randomAlphaPending = false
                turnDialog!!.setTitle("${getText(R.string.next_randomAlpha)}${randomAlphaLetter!!.toUpperCase(Locale.getDefault())}")
                alphabetLetterView.text = randomAlphaLetter!!.toUpperCase(Locale.getDefault())
                turnDialog!!.setCancelable(false)
                // Pressing OK comes back through ResumeRoundListener with the flag now false,
                // which calls the next player.
                turnDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok).toString(), ResumeRoundListener())
                turnDialog!!.dismiss()
            } else {
                if (answerCorrect != null) {
                    if (answerCorrect) {
                        // A correct answer ends any run of wrong answers.
                        players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount = ZERO_VALUE
                        turnDialog!!.setView(layout)
                        avatarNameView.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                        avatarImage.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableIDcorrect)
                        // One of three animations, picked at random.
                        animation = when (random.nextInt(3) + 1) {
                            1 -> AnimationUtils.loadAnimation(activity, R.anim.blink)
                            2 -> AnimationUtils.loadAnimation(activity, R.anim.move_up)
                            3 -> AnimationUtils.loadAnimation(activity, R.anim.shake)
                            else -> null
                        }
                        avatarImage.startAnimation(animation)

                        // The sound grows with the player's streak of correct answers
                        when {
                            // positiveCount is read here before awardPoints raises it, so it
                            // counts the correct answers before this one. After a wrong answer has
                            // set it to 0, the next correct answer sees 0 and plays the base
                            // sound, and a fourth in a row sees 3. A correct answer with useJoker
                            // plays the joker sound instead.
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount <= 1 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_answer).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 2 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_world_explorer).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 3 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_world_invader).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 4 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_world_conqueror).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 5 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_conquistador).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 6 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_world_emperor).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount == 7 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_the_king_of_the_world).apply { start() }
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount >= 8 && !useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_correct_god_of_the_world).apply { start() }
                            useJoker ->
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_joker).apply { start() }
                            else -> {
                            }
                        }

                        turnDialog!!.setMessage(getText(R.string.you_stay_thirsty).toString())
                        turnDialog!!.setCancelable(false)
                        turnDialog!!.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            getText(R.string.next_player).toString(),
                            ResumeRoundListener()
                        )
                        turnDialog!!.dismiss()
                        turnDialog!!.setTitle(getText(R.string.correct).toString())
                    } else {
                        turnDialog!!.setView(layout)
                        avatarNameView.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                        avatarImage.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableIDincorrect)
                        animation = when (random.nextInt(3) + 1) {
                            1 -> AnimationUtils.loadAnimation(activity, R.anim.move_both_ways)
                            2 -> AnimationUtils.loadAnimation(activity, R.anim.clockwise)
                            3 -> AnimationUtils.loadAnimation(activity, R.anim.fade)
                            else -> null
                        }
                        avatarImage.startAnimation(animation)

                        // One, two or three shots by the number of wrong answers in a row
                        when (players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount <= 1) {
                            // negativeCount was raised by syncNegativeCount before this dialog
                            // opened. The first wrong answer in a row therefore sees 1, the second
                            // sees 2 and the third sees 3.
                            true -> {
                                mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_incorrect_answer).apply { start() }
                                turnDialog!!.setMessage(getText(R.string.drink_a_shot).toString())
                            }
                            false -> when (players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount == 2) {
                                true -> {
                                    mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_incorrect_answer_double).apply { start() }
                                    turnDialog!!.setMessage(getText(R.string.you_drink_double).toString())
                                }
                                false -> when (players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount == 3) {
                                    true -> {
                                        mediaPlayer = MediaPlayer.create(activity, R.raw.belmerix_incorrect_answer_triple).apply { start() }
                                        turnDialog!!.setMessage(getText(R.string.you_drink_triple).toString())
                                        // Resetting here means a fourth wrong answer starts again
                                        // at one shot.
                                        players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount = ZERO_VALUE
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                        turnDialog!!.setCancelable(false)
                        turnDialog!!.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            getText(R.string.next_player).toString(),
                            ResumeRoundListener()
                        )
                        turnDialog!!.dismiss()
                        turnDialog!!.setTitle(getText(R.string.incorrect).toString())
                    }
                } else {
                    // The welcome dialog, reached when the first load's onPostExecute passes
                    // answerCorrect null and skipMessage false; it also sets the joker label for
                    // the current player.
                    updateJokerCount(currentPlayerIndex)
                    turnDialog!!.setView(layout)
                    avatarNameView.text = players!!.returnPlayerObject(currentPlayerIndex)!!.name
                    avatarImage.setImageResource(players!!.returnPlayerObject(currentPlayerIndex)!!.drawableID)
                    turnDialog!!.setTitle(getText(R.string.welcome_to_drunk_world).toString())
                    turnDialog!!.setMessage(getText(R.string.get_ready_player).toString() + players!!.returnPlayerObject(currentPlayerIndex)!!.name)
                    turnDialog!!.setCancelable(false)
                    turnDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.play).toString(), StartTurnListener())
                    turnDialog!!.dismiss()
                }
            }
            // All branches except the final-round prompt end here by showing the dialog they set
            // up.
            turnDialog!!.show()
        }
    }

    /**
     * Stops the running timer but keeps the reference, so onResume can start a new one from
     * remainingTimeMillis.
     */
    override fun onPause() {
        turnTimer?.cancel()

        super.onPause()
    }

    override fun onResume() {

        // A turn that was running when paused resumes with the time left at the last tick. No new
        // timer is made while the turn dialog is up, nor once the last round has been played.
        if (turnTimer != null && !turnDialog!!.isShowing && currentRound <= roundCount!!) {
            // The new timer counts down from the time left rather than from the full turn, using
            // the tick interval from the settings.
            turnTimer = object : CountDownTimer(remainingTimeMillis, gameSettings!!.countdownTimerInterval) {
                // When time runs out, the turn closes with the wrong-answer dialog. Unlike a
                // submitted wrong answer, this path changes neither the streak counts nor the
                // score.
                override fun onFinish() {
                    turnTimer!!.cancel()
                    hideKeyboard(this@BelmeRixArenaFragment)
                    requestTurnDialog(false, false)
                }

                override fun onTick(millisUntilFinished: Long) {
                    remainingTimeMillis = millisUntilFinished
                    // Example: 7400 ms left with the 1000 ms divisor shows 7.
                    timeLeftView.text = getString(R.string.time_left, millisUntilFinished / tickIntervalMillis)
                }
            }.start()
        }
        super.onResume()
    }

    /**
     * Same as onPause: the timer stops but its reference stays, which keeps a turn in progress
     * visible to onCreateView.
     */
    override fun onStop() {
        turnTimer?.cancel()

        super.onStop()
    }

    /**
     * Sets the current player's wrong-answer run to the given player's run plus one; callers pass
     * currentPlayerIndex, so it adds one to that player's count. It must run before
     * requestTurnDialog, which reads the count to choose one, two or three shots.
     */
    fun syncNegativeCount(playerIndex: Int) {
        players!!.returnPlayerObject(currentPlayerIndex)!!.negativeCount =
            players!!.returnPlayerObject(playerIndex)!!.negativeCount + 1
    }

    /**
     * Raises the player's run of correct answers by one and returns the new value, which
     * awardPoints adds to the points.
     */
    fun incrementPositiveCount(playerIndex: Int): Int {
        return ++players!!.returnPlayerObject(playerIndex)!!.positiveCount
    }

    /**
     * Takes 4, 3, 2 or 1 points off the current player for a wrong answer, more the earlier the
     * answer comes, and shows the change in a snackbar over the turn dialog. The bands do not
     * overlap, so at most one applies, and below 0.1 percent nothing is taken.
     */
    fun applyTimePenalty(countdownTimerTime: Long) {
        // Share of the turn's time still left, in percent
        val timeLeftPercentage =
            (remainingTimeMillis.toFloat() / tickIntervalMillis).toFloat() * 100F / (countdownTimerTime / tickIntervalMillis)
        if (timeLeftPercentage >= 65F) {
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score - 4)
            showSnackbar("-4Pts")
        }
        if (timeLeftPercentage >= 45F && timeLeftPercentage < 65F) {
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score - 3)
            showSnackbar("-3Pts")
        }
        if (timeLeftPercentage >= 25F && timeLeftPercentage < 45F) {
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score - 2)
            showSnackbar("-2Pts")
        }
        if (timeLeftPercentage >= 0.1F && timeLeftPercentage < 25F) {
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score - 1)
            showSnackbar("-1Pts")
        }
    }

    /**
     * Adds points for an accepted answer: a base of 7, 6, 5, 4 or 3 by time left, plus the length
     * bonus, plus the player's new streak count. The bands are tested from the top and each one
     * returns, so a share of exactly 85 or 65 falls in the higher band. With useJoker only the
     * streak count is added, and below 0.1 percent without a joker nothing is added.
     */
    fun awardPoints(countdownTimerTime: Long, lengthBonusPresent: Int, useJoker: Boolean) {
        // Share of the turn's time still left, in percent
        val timeLeftPercentage =
            (remainingTimeMillis.toFloat() / tickIntervalMillis).toFloat() * 100F / (countdownTimerTime / tickIntervalMillis)
        if (timeLeftPercentage >= 85f && !useJoker) {
            val basePoints = 7 + lengthBonusPresent
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex) + basePoints
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
        if (timeLeftPercentage in 65f..85f && !useJoker) {
            val basePoints = 6 + lengthBonusPresent
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex) + basePoints
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
        if (timeLeftPercentage in 45f..65f && !useJoker) {
            val basePoints = 5 + lengthBonusPresent
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex) + basePoints
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
        if (timeLeftPercentage in 25f..45f && !useJoker) {
            val basePoints = 4 + lengthBonusPresent
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex) + basePoints
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
        if (timeLeftPercentage in 0.1f..25f && !useJoker) {
            val basePoints = 3 + lengthBonusPresent
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex) + basePoints
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
        if (useJoker) {
            val positiveCountBonus = incrementPositiveCount(currentPlayerIndex)
            setPlayerScore(currentPlayerIndex, players!!.returnPlayerObject(currentPlayerIndex)!!.score + positiveCountBonus)
            showSnackbar("+${positiveCountBonus}${"Pts"}")
            return
        }
    }

    /**
     * Releases the sound player, stops the timer and empties the word, letter and answer maps, so
     * letters can be drawn again afterwards. The answer field is cleared only if the view was ever
     * built, which isInitialized checks.
     */
    fun resetGameState() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        if (turnTimer != null) {
            turnTimer!!.cancel()
        }
        if (validWords.isNotEmpty()) {
            validWords.clear()
        }
        if (usedAlphaLetters.isNotEmpty()) {
            usedAlphaLetters.clear()
        }
        if (answeredWords.isNotEmpty()) {
            answeredWords.clear()
        }
        if (::answerEditText.isInitialized) {
            answerEditText.text.clear()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateJokerCount(playerIndex: Int) {
        jokersCount = players!!.returnPlayerObject(playerIndex)!!.jokersCount
        jokerCounterView.text = getString(R.string.jokers_remaining) + jokersCount.toString()
        jokerButton.setOnClickListener(ArenaClickListener(this, playerIndex, 1))
    }

    @SuppressLint("SetTextI18n")
    fun advanceRound(playerIndex: Int) {
        if (playerIndex == playerCount - 1) {
            currentRound++
            if (currentRound < roundCount!! + 1) {
                roundCounterView.text = getString(R.string.round) + currentRound.toString()
                if (gameMode == GameMode.DYNAMIC_RANDOMISE) {
                    this.randomAlphaPending = true
                }
            }
        }
    }

    /**
     * Shows the result dialog for an answer or a time-out. skipMessage is passed as false, so this
     * never moves to the next player or draws a letter by itself.
     */
    fun requestTurnDialog(answerCorrect: Boolean, useJoker: Boolean) {
        showTurnDialog(
            false,
            answerCorrect,
            randomAlphaLetterPending = randomAlphaPending,
            useJoker = useJoker
        )
    }

    /**
     * Play button of the welcome and next-player dialogs: it re-enables answering, starts a
     * full-length turn timer with the time and interval from the settings, and binds the answer
     * button.
     */
    inner class StartTurnListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            drinkButton.isEnabled = true
            turnTimer = TurnCountdownTimer(
                this@BelmeRixArenaFragment,
                gameSettings!!.countdownTimerTime,
                gameSettings!!.countdownTimerInterval
            ).start()

            drinkButton.setOnClickListener(AnswerSubmitListener())
        }
    }

    /**
     * Checks the typed answer, scores it and shows the result. The button is disabled at once so
     * the same answer cannot be sent twice; ResumeRoundListener or StartTurnListener enables it
     * again.
     */
    inner class AnswerSubmitListener : View.OnClickListener {
        override fun onClick(view: View) {
            drinkButton.isEnabled = false
            val answer = answerEditText.text.toString()
            val answerLower = answer.toLowerCase(Locale.getDefault())
            when (gameMode) {
                GameMode.STATIC_RANDOMISE, GameMode.DYNAMIC_RANDOMISE -> {
                    // A word counts only if it is in the round's list and has not been given
                    // before in this game.
                    if (validWords.containsKey(answerLower) && !answeredWords.containsKey(
                            answerLower
                        )
                    ) {
                        // The first letter of the lowercased answer must equal the round letter,
                        // ignoring case.
                        if (answerLower.substring(0, 1).equals(randomAlphaLetter, true)) {
                            answeredWords[answerLower] = answerLower
                            // Example: "lisbon" has 6 letters and gets 0, while "belgrade" has 8
                            // and gets 1.
                            lengthBonus = if (answerLower.length < 7) 0 else 1
                            // The dialog is shown before the points for two reasons: showSnackbar
                            // needs turnDialog, and the streak sound must read positiveCount
                            // before awardPoints raises it.
                            requestTurnDialog(true, false)
                            awardPoints(gameSettings!!.countdownTimerTime, lengthBonus, false)
                        } else {
                            answerEditText.text.clear()
                            // A wrong answer lengthens the wrong-answer run and breaks the correct
                            // run before the dialog reads them, then costs points according to the
                            // time left.
                            syncNegativeCount(currentPlayerIndex)
                            players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                            requestTurnDialog(false, false)
                            applyTimePenalty(gameSettings!!.countdownTimerTime)
                        }
                    } else {
                        answerEditText.text.clear()
                        syncNegativeCount(currentPlayerIndex)
                        players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                        requestTurnDialog(false, false)
                        applyTimePenalty(gameSettings!!.countdownTimerTime)
                    }
                }
                // The full-database mode accepts any listed word, with no letter check.
                GameMode.FULL_DATABASE -> {
                    if (validWords.containsKey(answerLower) && !answeredWords.containsKey(
                            answerLower
                        )
                    ) {
                        answeredWords[answerLower] = answerLower
                        lengthBonus = if (answerLower.length < 7) 0 else 1
                        requestTurnDialog(true, false)
                        awardPoints(gameSettings!!.countdownTimerTime, lengthBonus, false)
                    } else {
                        answerEditText.text.clear()
                        syncNegativeCount(currentPlayerIndex)
                        players!!.returnPlayerObject(currentPlayerIndex)!!.positiveCount = 0
                        requestTurnDialog(false, false)
                        applyTimePenalty(gameSettings!!.countdownTimerTime)
                    }
                }
                else -> {
                }
            }
            // In every mode the field is then cleared, the keyboard hidden and the timer stopped.
            // advanceRound runs last so that the round count moves only after this turn has been
            // scored. turnTimer must already have been started by StartTurnListener.
            answerEditText.text.clear()
            hideKeyboard(this@BelmeRixArenaFragment)
            turnTimer!!.cancel()
            advanceRound(currentPlayerIndex)
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Suppress("DEPRECATION")
    inner class LoadGameDataTask : AsyncTask<Void, Void, String>() {
        private val progressDialog = ProgressDialog(activity, R.style.AlertDialogAlertThemeBelmeRix)
        override fun onPreExecute() {
            progressDialog.setMessage((activity.getString(R.string.preparing_game_data)))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.show()
        }

        override fun doInBackground(vararg params: Void?): String {
            validWords.clear()
            // The category's enum name picks which column is read from each row.
            val data = LiveGameData(gameCategory!!.name, gameMode, randomAlphaLetter!!, HashMap())
            val data2 = LiveGameData(data.tableName, data.gameMode, data.randomAlpha, HashMap())
            val dataMap = data2.mapWithGameData
            val validWordsMap = HashMap<String, String>()
            val dbHelper = WordDatabaseHelper(activity)
            try {

                // If createDataBase fails with an IOException, the load stops with an Error.
                dbHelper.createDataBase()
            } catch (ioe: IOException) {
                throw Error("Unable to create database")
            }
            try {

                dbHelper.database = SQLiteDatabase.openDatabase(
                    activity.getDatabasePath("belmerix.db").path,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )
            } catch (sqle: SQLException) {

                throw sqle
            }
            // Every row is read, and the filtering is done in Kotlin below.
            val cursor = dbHelper.readableDatabase.rawQuery("SELECT CITY,COUNTRY FROM belmerix", null)
            if (cursor != null) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val word = cursor.getString(cursor.getColumnIndex(data.tableName))

                    if (data.gameMode == GameMode.STATIC_RANDOMISE ||
                        data.gameMode == GameMode.DYNAMIC_RANDOMISE
                    ) {
                        // Null words are skipped in the letter modes. A word is kept when its first
                        // letter is the round letter, ignoring case.
                        if (word != null && word.substring(0, 1).startsWith(data.randomAlpha, true)) {
                            validWordsMap[word] = word
                        }
                    } else {
                        // In the full-database mode every value of the column is kept.
                        if (data.gameMode == GameMode.FULL_DATABASE) {
                            validWordsMap[word] = word
                        } else {
                            continue
                        }

                    }
                    cursor.moveToNext()
                }
                cursor.close()
            }
            dbHelper.database?.close()
            dbHelper.close()
            // The filtered words are copied into validWords, which was emptied at the start, so
            // the previous letter's words are dropped.
            dataMap.putAll(validWordsMap)
            validWords.putAll(data2.mapWithGameData)
            return activity.getString(R.string.preparing_game_data_completed)
        }

        override fun onPostExecute(result: String) {

            // The first load, in round 1, closes the spinner and opens the welcome dialog. Later
            // loads only close the spinner, because the letter dialog is already showing.
            if (currentRound < 2) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                showTurnDialog(false, null, randomAlphaPending, false)
            } else {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        }
    }

    /**
     * Button of the result and letter dialogs: it stops and releases the sound started for the
     * last dialog, re-enables answering, and asks showTurnDialog for the next step with
     * skipMessage true.
     */
    inner class ResumeRoundListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            if (mediaPlayer != null) {
                if (!mediaPlayer!!.isPlaying && mediaPlayer!!.isLooping)
                    mediaPlayer!!.stop()
                else if (mediaPlayer!!.isPlaying)
                    mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            drinkButton.isEnabled = true
            // With randomAlphaPending set, this draws a letter first; otherwise it calls the next
            // player. At the end of the game, the final-round check in showTurnDialog comes before
            // either.
            showTurnDialog(true, null, randomAlphaPending, false)
        }
    }

    companion object {
        const val ZERO_VALUE = 0
        @JvmStatic
        fun hideKeyboard(fragment: BelmeRixArenaFragment) {
            val view = fragment.activity.currentFocus
            if (view != null) {
                val mgr = fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mgr.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
