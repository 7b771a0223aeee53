/*
 * Shows the final ranking of the DRUNK_WORLD game and announces the outcome in a dialog.
 * onCreateView takes the players from the settings object stored in the app-wide value map and
 * sorts them. It binds them to a RecyclerView through PlayerResultsAdapter, then counts how many
 * players share the first player's score. That count picks the dialog text: everyone tied, several
 * tied, or one champion with an animated avatar. A tie adds a yes button handled by
 * ResultsDialogClickListener, every case gets a negative button handled by
 * DialogDismissListener.WORLD_RESULTS, and onDestroyView dismisses the dialog.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import app.ui.adapters.PlayerResultsAdapter
import android.annotation.SuppressLint
import android.content.DialogInterface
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
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.DialogDismissListener
import app.listeners.FragmentClickListener2
import app.listeners.ResultsDialogClickListener
import java.util.ArrayList

class BelmeRixResultsFragment : Fragment() {


    /**
     * Set from getActivity() in onCreateView; the cast fails if the host activity is not
     * MainActivity.
     */
    internal lateinit var activity: MainActivity

    var resultsList: RecyclerView? = null

    var endGameButton: Button? = null

    /**
     * Assigned in onCreateView and dismissed in onDestroyView, so onDestroyView relies on
     * onCreateView having reached the dialog code.
     */
    lateinit var alertDialog: AlertDialog

    var resultsAdapter: PlayerResultsAdapter? = null

    @JvmField var players: Players? = null

    var championAnimation: Animation? = null

    /**
     * Tells the tie-counting loop whether it has already taken the first player's score as the
     * reference.
     */
    private var scoreTracked = false

    /**
     * Number of players whose score equals the first player's after sorting; it starts at 0 and is
     * set once per onCreateView.
     */
    private var topScoreCount = initialValue

    companion object {
        const val initialValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_dw_results, container, false)

        endGameButton = rootView.findViewById<View>(R.id.endGameB) as Button?

        resultsList = rootView.findViewById<View>(R.id.resultsRV) as RecyclerView?

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        val accessor = DrunkApp.accessor

        // players is set only when this key holds a value, and the later !! uses throw if it stays
        // null, so the settings must be stored before this screen is created.
        if (accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
            players = (accessor.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings).playerProperties
        }

        endGameButton!!.setOnClickListener(FragmentClickListener2(this, 5))

        val mDividerItemDecoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        mDividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.dw_divider_item_custom_color))

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        resultsList!!.layoutManager = layoutManager
        resultsList!!.itemAnimator = DefaultItemAnimator()
        resultsList!!.addItemDecoration(mDividerItemDecoration)

        // The list is sorted before the adapter and the tie count read it; the count takes the
        // first element as the top score, so the score sort must put the highest score first.
        players!!.sortPlayerByIdDescending()
        players!!.sortPlayerByScore()
        if (resultsList!!.adapter == null) {
            resultsAdapter = PlayerResultsAdapter(players!!, R.layout.row_player_results, activity)
            resultsList!!.adapter = resultsAdapter
        }

        var counter = 0
        var topScore = 0
        // scoreTracked is a field, so it is cleared for each view this method makes.
        scoreTracked = false
        // Counts every player whose score equals the first one's, not only the neighbours.
        // Example: scores 9, 9, 7 give topScore 9 and counter 2.
        for (player in players!!.playersList) {
            if (!scoreTracked) {
                // Track top first element (this is the max scored player)
                topScore = player!!.score
                scoreTracked = true
                counter = 1
            } else if (topScore == player!!.score) {
                // When multiple players have the same score, the foreach loop will get here, or if all players with the same score
                counter++
            }
        }

        topScoreCount = counter

        if (players != null) {
            // This is a handler for multiple top scores and 1 main top-score
            @SuppressLint("InflateParams") val inflater = this.layoutInflater
            val view = inflater.inflate(R.layout.players_result_alert_dialog, null)
            val avatarIV = view.findViewById<View>(R.id.avatar) as ImageView
            val avatarNameTV = view.findViewById<View>(R.id.avatar_name) as TextView

            alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogAlertThemeBelmeRix).create()
            var message: String

            // Count how many players have same top score
            val noOfTopScorers = topScoreCount
            val playersListSize = players!!.playersList.size

            // Names of all players that have a name, in ranking order
            val playerNames = ArrayList<String>()
            // Players with a null name are skipped, so this list can be shorter than playersList.
            for (player in players!!.playersList) {
                if (player?.name != null) {
                    playerNames.add(player.name!!)
                }
            }

            // Not cancelable, so the dialog closes only through one of its buttons.
            alertDialog.setCancelable(false)

            var cancelButtonTitle = getString(R.string.ok)

            var topScorerHasBeenFound = false

            var topScorer = ""

            // Compares the tie count n with the list size. With 3 players, n of 3 means all tied,
            // 2 lists two names and 1 names a champion. With one player, n and the size are both
            // 1, so this branch wins and the champion branch is not reached; an empty list also
            // lands here with 0 == 0.
            if (noOfTopScorers == playersListSize) {
                message = getString(R.string.unbelievable_all_same)
                alertDialog.setTitle(message)
            } else if (noOfTopScorers < playersListSize && noOfTopScorers >= 2) {

                // Joins the first n names with commas; for n of 2 and the names A and B the result
                // is "A, B".
                for (i in 0 until noOfTopScorers) {
                    topScorer += if (i == noOfTopScorers - 1) {
                        playerNames[i]
                    } else {
                        playerNames[i] + ", "
                    }
                }

                message = "" + getString(R.string.players) + topScorer + getString(R.string.same_points)

                alertDialog.setTitle(message)
            } else if (noOfTopScorers == 1) {
                message = getString(R.string.player) + playerNames[0] + getString(R.string.is_the_champion)
                alertDialog.setTitle(message)
                // Only the single-champion case loads the move-up animation and starts it on the
                // avatar.
                championAnimation = AnimationUtils.loadAnimation(activity, R.anim.move_up_champion)
                avatarIV.setImageResource(R.drawable.drunk_world_champion)
                avatarIV.startAnimation(championAnimation)

                topScorerHasBeenFound = true
            }

            // Every case except a single champion asks about a death match, changes the negative
            // label to no and adds a yes button that carries the tie count.
            if (!topScorerHasBeenFound) {
                message = getString(R.string.play_death_match)
                alertDialog.setMessage(message)

                cancelButtonTitle = getString(R.string.no)

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
                    ResultsDialogClickListener(this, noOfTopScorers, 1))
            } else if (topScorerHasBeenFound) {
                // The avatar layout is attached only for a champion, and its name label shows the
                // first ranked name.
                alertDialog.setView(view)
                avatarIV.setImageResource(R.drawable.drunk_world_champion)
                avatarNameTV.text = playerNames[0]
            }

            // Set in all cases; its label stays ok for a champion and is no otherwise.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonTitle, DialogDismissListener.WORLD_RESULTS)

            alertDialog.show()
        }

        return rootView
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog, which was built with the activity as its context, from
        // staying on screen after the fragment's view is gone.
        alertDialog.dismiss()
        super.onDestroyView()
    }



}
