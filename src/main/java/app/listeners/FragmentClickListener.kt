/*
 * Routes clicks from several game screens through one listener: the integer action picks a branch,
 * which casts the stored fragment to the type that branch expects and works on its fields inside
 * with. Depending on the branch, it draws and shows a random letter, opens a dialog listing a
 * sorted copy of the players, stores the dynamic randomise mode and moves to the player count
 * screen, opens a how-to-play explanation, fills every player row with a default name and random
 * avatar, or leaves the screen. An action code paired with the wrong fragment type throws
 * ClassCastException at the cast.
 */
package app.listeners

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarHelperDB
import app.avatar.AvatarHelperDW
import enums.GameCategory
import enums.GameMode
import app.ui.adapters.PlayerRankAdapter
import app.util.Alphabet
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallAlphabetGeneratorFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallArenaFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallGameModeSelectionFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallHowToPlayFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerPropertiesInputFragment
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallResultsFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.AlphabetGeneratorFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixArenaFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixSettingsFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.GameModeSelectionFragment
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment
import java.util.Locale

/**
 * Both values are fixed at construction, so one instance always runs the same branch against the
 * same fragment.
 */
class FragmentClickListener(

    private val fragment: Fragment,
    private val action: Int

) : View.OnClickListener {

    /**
     * The clicked view is not read; only action and fragment decide what happens.
     */
    override fun onClick(view: View?) {

        // Codes 0 to 5 serve the DrunkBall fragments and 6 to 9 the belmerix ones. Every other
        // value, negatives included, falls to the else branch.
        when (action) {
            0-> {
                // Each branch shadows the property with a local of the expected type, so code
                // inside with reaches that fragment's own members.
                val fragment = this.fragment as DrunkBallAlphabetGeneratorFragment
                run {

                    with(fragment) {

                        // The city category draws from the first 22 letters, the others from the first 14
                        val randomNumber = if(settings!!.databaseTableColumnName == GameCategory.CITY) (Math.random() * 22).toInt() else (Math.random() * 14).toInt()

                        // Math.random() lies in [0, 1), so the index spans 0 to 21 or 0 to 13; a
                        // draw of 0.5 gives 11 in the city case and 7 otherwise. Alphabet.letters
                        // needs at least 22 entries for the city case.
                        label = Alphabet.letters[randomNumber]
                        settings!!.randomisedAlphaLetter = label
                        // Settings keep the letter as drawn, while only the displayed text is
                        // upper-cased with the default locale.
                        randomiseLetterView!!.text = label!!.toUpperCase(Locale.getDefault())
                    }
                }
            }
            1 -> {
                val fragment = this.fragment as DrunkBallArenaFragment

                run {
                    with(fragment) {
                        // Sort a copy of the players first by ID, then by score, ready for the live
                        // results table; the arena's own list keeps the turn order
                        val currentPlayers = Players(ArrayList(players!!.playersList))
                        currentPlayers.sortPlayerByIdDescending(currentPlayers.playersList)
                        // The score sort runs last, so it sets the main order; swapping the two
                        // calls would leave the table ordered by ID.
                        currentPlayers.sortPlayerByScore(currentPlayers.playersList)

                        // The row layout is handed to PlayerRankAdapter for each entry of the
                        // table.
                        val rowLayout = R.layout.row_live_results

                        val addScoreDialogBuilder =
                            AlertDialog.Builder(activity!!, R.style.AlertDialogResultsStandingsTableThemeDrunkBall)
                        val addScoreDialogLayout: View =
                            activity!!.layoutInflater.inflate(R.layout.dialog_live_results, null)
                        val liveResultsTable: RecyclerView =
                            addScoreDialogLayout.findViewById(R.id.liveResultsDialogRV)
                        val linearLayoutManager = LinearLayoutManager(activity!!)

                        linearLayoutManager.orientation =
                            LinearLayoutManager.VERTICAL
                        // The divider is prepared but not attached to the table
                        val divider = DividerItemDecoration(
                            activity!!,
                            linearLayoutManager.orientation
                        )
                        divider.setDrawable(
                            resources.getDrawable(
                                R.drawable.dw_divider_item_custom_color,
                                null
                            )
                        )

                        // The RecyclerView shows no rows until both a layout manager and an
                        // adapter are set; the adapter holds the sorted copy, so the table
                        // reflects the scores at the moment of the click.
                        liveResultsTable.layoutManager = linearLayoutManager
                        val adapter = PlayerRankAdapter(activity!!, currentPlayers, rowLayout)
                        liveResultsTable.adapter = adapter
                        addScoreDialogBuilder.setView(addScoreDialogLayout)
                        // With cancelable set, back or a tap outside also closes the dialog, not
                        // only the Close button.
                        addScoreDialogBuilder.setCancelable(true)
                        addScoreDialogBuilder.setNegativeButton(
                            R.string.close,
                            DialogDismissListener.BALL_ARENA
                        )
                        addScoreDialogBuilder.create()
                        addScoreDialogBuilder.setTitle(R.string.drunk_ball_arena_fragment_results_table)
                        // show() builds the dialog from the builder's state at this point, so the
                        // title set just above is included.
                        addScoreDialogBuilder.show()
                    }
                }
            }
            2 -> {
                val fragment = this.fragment as DrunkBallGameModeSelectionFragment

                run {

                    with(fragment) {
                        // The mode is set on the settings object before it is stored under the
                        // DrunkBall key, which differs from the key branch 9 uses, so the two
                        // games keep separate settings.
                        gameSettings!!.gameMode = GameMode.DYNAMIC_RANDOMISE
                        DrunkApp.accessor.instance.putValue("DRUNK_BALL_GAME_SETTINGS", gameSettings!!)
                        // An empty Bundle is passed, so the next screen gets no arguments from
                        // here.
                        activity!!.navController.navigate(R.id.action_drunkBallGameModeSelectionFragment_to_drunkBallPlayerNumberSelectionFragment, Bundle())
                    }
                }
            }
            3 -> {
                val fragment = this.fragment as DrunkBallHowToPlayFragment

                run {
                    with(fragment) {

                        val bundle = Bundle()
                        // The value is stored as a String, so the explanation screen must read it
                        // with getString.
                        bundle.putString("htp", "2")
                        activity!!.navController.navigate(R.id.action_drunkBallHowToPlayFragment_to_drunkBallHowToPlayExplanationFragment, bundle)
                    }
                }
            }
            4 -> {
                val fragment = this.fragment as DrunkBallPlayerPropertiesInputFragment

                run {
                    with(fragment) {
                        // Declared outside the loop but reassigned on every pass, since each of
                        // the six draws hits a branch below.
                        var drawableID = 0
                        // playersLayout must have at least playerCount children: getChildAt
                        // returns null past the end, and assigning that to the non-null View
                        // throws.
                        for (i in 0 until playerCount) {

                            // Names are 1-based, so the first row, i = 0, becomes DrunkMaster1.
                            val avatar_index = i + 1

                            // This draw is discarded; the avatar uses the next one
                            random.nextInt(6)
                            val player: View = playersLayout!!.getChildAt(i)

                            // Each row must contain views with the playerInputAvatar and
                            // playerInputName IDs, or findViewById returns null and the typed
                            // assignments throw.
                            val avatarName: ImageView = player.findViewById(R.id.playerInputAvatar)
                            val playerNameText = player.findViewById<EditText>(R.id.playerInputName)
                            playerNameText.setText("DrunkMaster" + avatar_index)
                            // If returnPlayerObject gives null for this index, the safe calls here
                            // and below skip that player's name, avatar and jokers, while the
                            // row's text field is still filled.
                            players!!.returnPlayerObject(i)?.name = "DrunkMaster" + avatar_index

                            // nextInt(6) yields 0 to 5, so adding 1 maps onto the six cases; draws
                            // are independent, so two players can get the same avatar.
                            when (random.nextInt(6) + 1) {

                                1 -> {

                                    drawableID = R.drawable.db_player_1_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                2 -> {

                                    drawableID = R.drawable.db_player_2_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                3 -> {

                                    drawableID = R.drawable.db_player_3_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                4 -> {

                                    drawableID = R.drawable.db_player_4_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                5 -> {

                                    drawableID = R.drawable.db_player_5_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                6 -> {

                                    drawableID = R.drawable.db_player_6_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                            }
                            players!!.returnPlayerObject(i)?.drawableID = drawableID
                            // The variants come from AvatarHelperDB here, while the else branch
                            // looks them up in AvatarHelperDW for its own avatar set; the !! calls
                            // throw if the helper or its entry for this ID is null.
                            players!!.returnPlayerObject(i)?.drawableIDcorrect =
                                AvatarHelperDB.getInstance()!!.getVariations(drawableID)!!.correct

                            players!!.returnPlayerObject(i)?.drawableIDincorrect =
                                AvatarHelperDB.getInstance()!!.getVariations(drawableID)!!.incorrect

                            // Every player starts with the jokers count from the game settings;
                            // the !! throws if that count is unset.
                            players!!.returnPlayerObject(i)?.jokersCount = gameSettings!!.jokers!!
                        }
                    }
                }
            }
            5 -> {
                val fragment = this.fragment as DrunkBallResultsFragment

                run {

                    with(fragment) {
                        // Leaves the results screen by the string ID of the DrunkBall home
                        // fragment rather than by a navigation action.
                        activity!!.navigateToFragment("DRUNK_BALL_HOME_FRAGMENT_ID")
                    }
                }
            }
            // Same letter draw as branch 0, for the other game's alphabet screen, whose settings
            // field is named settings.
            6 -> {
                val fragment = this.fragment as AlphabetGeneratorFragment

                run {

                    with(fragment) {
                        // The city category draws from the first 22 letters, the others from the first 14
                        val randomNumber = if(settings!!.databaseTableColumnName == GameCategory.CITY) (Math.random() * 22).toInt() else (Math.random() * 14).toInt()

                        label = Alphabet.letters[randomNumber]
                        settings!!.randomisedAlphaLetter = label
                        randomiseLetterView!!.text = label!!.toUpperCase(Locale.getDefault())
                    }
                }
            }
            7 -> {
                // Same table dialog as branch 1, differing only in dialog theme, close listener
                // and title.
                val fragment = this.fragment as BelmeRixArenaFragment

                run {

                    with(fragment) {
                        // Sort a copy of the players first by ID, then by score, ready for the live
                        // results table; the arena's own list keeps the turn order
                        val currentPlayers = Players(ArrayList(players!!.playersList))
                        currentPlayers.sortPlayerByIdDescending(currentPlayers.playersList)
                        currentPlayers.sortPlayerByScore(currentPlayers.playersList)

                        val rowLayout = R.layout.row_live_results

                        val addScoreDialogBuilder =
                            AlertDialog.Builder(activity!!, R.style.AlertDialogResultsStandingsTableThemeBelmeRix)
                        val addScoreDialogLayout: View =
                            activity!!.layoutInflater.inflate(R.layout.dialog_live_results, null)
                        val liveResultsTable: RecyclerView =
                            addScoreDialogLayout.findViewById(R.id.liveResultsDialogRV)
                        val linearLayoutManager = LinearLayoutManager(activity!!)

                        linearLayoutManager.orientation =
                            LinearLayoutManager.VERTICAL
                        // The divider is prepared but not attached to the table
                        val divider = DividerItemDecoration(
                            activity!!,
                            linearLayoutManager.orientation
                        )
                        divider.setDrawable(
                            resources.getDrawable(
                                R.drawable.dw_divider_item_custom_color,
                                null
                            )
                        )

                        liveResultsTable.layoutManager = linearLayoutManager
                        val adapter = PlayerRankAdapter(activity!!, currentPlayers, rowLayout)
                        liveResultsTable.adapter = adapter
                        addScoreDialogBuilder.setView(addScoreDialogLayout)
                        addScoreDialogBuilder.setCancelable(true)
                        // WORLD_ARENA here versus BALL_ARENA in branch 1 selects which close
                        // handler the dialog's button uses.
                        addScoreDialogBuilder.setNegativeButton(
                            R.string.close,
                            DialogDismissListener.WORLD_ARENA
                        )
                        addScoreDialogBuilder.create()
                        addScoreDialogBuilder.setTitle(R.string.results_table)
                        addScoreDialogBuilder.show()
                    }
                }
            }
            8 -> {
                val fragment = this.fragment as BelmeRixSettingsFragment

                run {

                    with(fragment) {
                        // Nothing is saved here; the click only asks the activity to navigate up
                        // or finish.
                        activity!!.navigateUpOrFinish()
                    }
                }
            }
            9 -> {
                val fragment = this.fragment as GameModeSelectionFragment

                run {

                    with(fragment) {

                        // Mirrors branch 2, but stores the settings under the
                        // DRUNK_WORLD_GAME_SETTINGS key and moves to this game's player count
                        // screen.
                        settings!!.gameMode = GameMode.DYNAMIC_RANDOMISE
                        DrunkApp.accessor.instance.putValue("DRUNK_WORLD_GAME_SETTINGS", settings!!)
                        activity!!.navController.navigate(R.id.action_gameModeSelectionFragment_to_playerNumberSelectionFragment, Bundle())
                    }
                }
            }
            else -> {
                // Any code not listed above ends up here, so a wrong code fails at this cast
                // unless the fragment is a PlayerPropertiesInputFragment.
                val fragment = this.fragment as PlayerPropertiesInputFragment

                run {

                    with(fragment) {

                        var drawableID = 0
                        // Same steps as branch 4 with noPlayers and playerListLayout: the layout
                        // needs at least noPlayers children, and rows get names from DrunkMaster1
                        // upward.
                        for (i in 0 until noPlayers) {

                            val avatarIndex = i + 1

                            // This draw is discarded; the avatar uses the next one
                            random.nextInt(6)
                            val player: View = playerListLayout!!.getChildAt(i)

                            val avatarName: ImageView = player.findViewById(R.id.playerInputAvatar)
                            val playerNameText = player.findViewById<EditText>(R.id.playerInputName)
                            playerNameText.setText("DrunkMaster" + avatarIndex)
                            players!!.returnPlayerObject(i)?.name = "DrunkMaster" + avatarIndex
                            // Picks from the player_N_avatar set rather than the
                            // db_player_N_avatar set of branch 4.
                            when (random.nextInt(6) + 1) {

                                1 -> {

                                    drawableID = R.drawable.player_1_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                2 -> {

                                    drawableID = R.drawable.player_2_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                3 -> {

                                    drawableID = R.drawable.player_3_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                4 -> {

                                    drawableID = R.drawable.player_4_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                5 -> {

                                    drawableID = R.drawable.player_5_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                                6 -> {

                                    drawableID = R.drawable.player_6_avatar
                                    avatarName.setImageResource(drawableID)
                                }
                            }
                            players!!.returnPlayerObject(i)?.drawableID = drawableID
                            // Variants for this avatar set come from AvatarHelperDW; the !! calls
                            // throw if the helper or its entry is null.
                            players!!.returnPlayerObject(i)?.drawableIDcorrect =
                                AvatarHelperDW.getInstance()!!.getVariations(drawableID)!!.correct

                            players!!.returnPlayerObject(i)?.drawableIDincorrect =
                                AvatarHelperDW.getInstance()!!.getVariations(drawableID)!!.incorrect

                            // Jokers are copied from settings, which must have them set or the !!
                            // throws.
                            players!!.returnPlayerObject(i)?.jokersCount = settings!!.jokers!!

                        }
                    }
                }
            }
        }
    }
}
