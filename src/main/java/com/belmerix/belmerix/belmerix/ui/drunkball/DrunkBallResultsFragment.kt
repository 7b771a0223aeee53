/*
 * Shows the Drunk Ball results list and, right away, a results dialog built from the player data
 * cached in the app under the Drunk Ball settings key. onCreateView does all the work in order: it
 * binds the views, loads the Players object, sorts it, attaches the list adapter, counts how many
 * players share the leading score, and picks the dialog's title, buttons and champion view from
 * that count. The players field is state that every step after the cache lookup depends on.
 * alertDialog is kept in a field so onDestroyView can dismiss it.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DialogDismissListener
import app.listeners.FragmentClickListener
import app.listeners.ResultsDialogClickListener
import app.ui.adapters.PlayerResultsAdapter
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

class DrunkBallResultsFragment : Fragment() {

    private lateinit var endGameButton: Button
    private lateinit var resultsList: RecyclerView
    internal lateinit var activity: MainActivity
    private var resultsAdapter: PlayerResultsAdapter? = null
    @JvmField var players : Players? = null
    private var alertDialog: AlertDialog? = null
    private var championAnimation: Animation? = null
    /**
     * Number of players tied on the leading score. It is set once per onCreateView, before the
     * dialog is built.
     */
    private var topScoreCount: Int? = DEFAULT_ZERO
    private var scoreSeen: Boolean = false
    companion object {
        const val DEFAULT_ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentResultsView = inflater.inflate(R.layout.fragment_db_results, container, false)

        /**
         * Widgets
         * */

        endGameButton = fragmentResultsView.findViewById(R.id.dbEndGameB)
        resultsList = fragmentResultsView.findViewById(R.id.dbResultsRV)
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        activity = getActivity() as MainActivity
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)

        /**
         * Retrieve cached data
         * */

        DrunkApp.accessor.instance.valueMap!!["DRUNK_BALL_GAME_SETTINGS"]?.let {
            // If the key is missing, players stays null and the later !! calls on it throw. The
            // cast also throws if the stored value is of another type.
            players = (it as GameConfigurationSettings).playerProperties
        }

        /**
         * Set click listener
         * */

        endGameButton.setOnClickListener(FragmentClickListener(this, 5))

        /**
         * Initialize RecyclerView
         * */

        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply { setDrawable(resources.getDrawable(R.drawable.dw_divider_item_custom_color)) }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        resultsList.apply {
            layoutManager = linearLayoutManager
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(divider)
        }

        /**
         * Order the players by their id in descending order.
         * */

        players!!.sortPlayerByIdDescending()

        /**
         * Sort players by score
         * */

        players!!.sortPlayerByScore()

        /**
         * Attach adapter
         * */

        if (resultsList.adapter == null) {
            // Created only when the list has no adapter yet. It receives the players after both
            // sorts, so the rows appear in that order.
            resultsAdapter = PlayerResultsAdapter(players!!, R.layout.row_player_results, activity)
            resultsList.adapter = resultsAdapter
        }

        var firstPlayersScore = 0
        var topScoreNumberOfPlayer = 0
        scoreSeen = false

        // Count the players that share the first player's score
        players!!.playersList.forEach { myPlayer ->
            run {
                // The first player in the list sets the reference score, and each later player
                // with that same score adds one. For example, scores 9, 9 and 4 give a count of 2.
                // Ties are counted anywhere in the list, not only next to the first player.
                // scoreSeen is a field, so it is cleared above for each view this method makes.
                if(scoreSeen){
                    if(firstPlayersScore.equals(myPlayer!!.score)){
                        topScoreNumberOfPlayer++
                    }
                }else{
                    firstPlayersScore = myPlayer!!.score
                    scoreSeen = true
                    topScoreNumberOfPlayer = 1
                }
            }
        }
        topScoreCount = topScoreNumberOfPlayer

        var messageAndButtonText: CharSequence = ""
        // topScoreCount was just set to a non-null value, so this block runs whenever players is
        // non-null.
        topScoreCount?.let { scoreCount ->

            players?.let { players ->

                val playersSize = players.playersList.size
                // Names are collected in list order, and null names are skipped.
                val playerName = mutableListOf<String>()
                players.playersList.forEach { myPlayer ->
                    myPlayer?.name?.let { name -> playerName.add(name) }
                }

                alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeDrunkBall).create()
                // Inflated with no parent. It becomes the dialog's content only in the champion
                // case.
                val myAlertDialog: View = layoutInflater.inflate(R.layout.players_result_alert_dialog, null)
                val avatarImage = myAlertDialog.findViewById<View>(R.id.avatar) as ImageView
                val avatarName = myAlertDialog.findViewById<View>(R.id.avatar_name) as TextView
                // The dialog cannot be closed with back or an outside tap, so the user has to
                // press one of its buttons.
                alertDialog?.setCancelable(false)

                var hasChampion = true
                when {
                    // Every player is tied. This also covers an empty list, where both values are
                    // 0.
                    scoreCount == playersSize -> {
                        alertDialog?.setTitle(getString(R.string.drunk_ball_results_fragment_unbelievable_all_same).toString())
                        hasChampion = false
                    }
                    // Example: scores 9, 9 and 4 give scoreCount 2 and playersSize 3, so the title
                    // lists the first two collected names as "A, B". The loop adds ", " after
                    // every name but the last one.
                    scoreCount < playersSize && scoreCount >= 2 -> {
                        var playerNameWithSamePoints = ""

                        for (index in 0 until scoreCount) {
                            playerNameWithSamePoints += if (scoreCount-1 == index) {
                                playerName[index]
                            } else {
                                playerName[index] + ", "
                            }
                        }
                        alertDialog?.setTitle("" + getString(R.string.drunk_ball_results_fragment_players) + playerNameWithSamePoints + getString(R.string.drunk_ball_results_fragment_same_points))
                        hasChampion = false
                    }
                    // A single leader. The title names the first player, and the champion avatar
                    // is loaded with the move-up animation.
                    scoreCount == 1 -> {
                        alertDialog?.setTitle(getString(R.string.drunk_ball_results_fragment_player) + playerName[0] + getString(R.string.drunk_ball_results_fragment_is_the_champion))
                        championAnimation = AnimationUtils.loadAnimation(activity, R.anim.move_up_champion)
                        avatarImage.setImageResource(R.drawable.drunk_world_champion)
                        avatarImage.startAnimation(championAnimation)
                    }
                    else -> hasChampion = false
                }

                // Any tie offers a death match. The positive button gets a listener built with
                // this fragment, scoreCount and 0, and the negative button is labelled with the
                // "no" string.
                if (!hasChampion) {
                    alertDialog?.setMessage(getString(R.string.drunk_ball_results_fragment_play_death_match).toString())
                    alertDialog?.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes).toString(), ResultsDialogClickListener(this@DrunkBallResultsFragment, scoreCount, 0))
                    messageAndButtonText = getString(R.string.no).toString()
                } else {
                    // In the champion case, the dialog shows the custom view with the first
                    // collected name and only the OK button.
                    avatarImage.setImageResource(R.drawable.drunk_world_champion)
                    avatarName.text = playerName[0]
                    alertDialog?.setView(myAlertDialog)
                    messageAndButtonText = getString(R.string.ok).toString()
                }

                // Both branches share this negative button and dismiss listener; only its label
                // differs.
                alertDialog?.setButton(AlertDialog.BUTTON_NEGATIVE, messageAndButtonText, DialogDismissListener.BALL_RESULTS)
                alertDialog?.show()
            }
        }

        return fragmentResultsView
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down, so the dialog shown in onCreateView does not
        // stay up after the view is gone.
        alertDialog?.dismiss()
        super.onDestroyView()
    }
}
