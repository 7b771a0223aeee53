/*
 * Builds one input row per Drunk Ball player from the game settings in the app's value map. If the
 * settings already carry a non-empty player list, the rows are filled from it and the randomise
 * button and instructions are hidden. Otherwise noPlayers fresh Player objects are created with
 * ids 0 up to noPlayers minus 1. Each row's name field and avatar image carry their Player as the
 * view tag. PlayerNameWatcher writes typed names back into that Player, and
 * AvatarPickerClickListener opens an avatar dialog whose options receive that same Player. The
 * submit and randomise buttons get listeners holding this fragment, through which they can reach
 * players, playersLayout and gameSettings.
 */
package com.belmerix.belmerix.belmerix.ui.drunkball

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listeners.AvatarClickListener
import app.listeners.FragmentClickListener
import app.listeners.FragmentClickListener2
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import java.util.Random

class DrunkBallPlayerPropertiesInputFragment : Fragment() {

    private lateinit var instructionsText: TextView
    internal lateinit var activity: MainActivity
    private lateinit var submitButton: Button
    private lateinit var randomiseButton: Button
    /**
     * Holds the Player objects the rows edit. It is taken from the settings, or replaced by a
     * fresh list when the settings have none.
     */
    @JvmField var players: Players?=null
    var playersLayout: LinearLayout? = null
    private lateinit var leftAvatarView: ImageView
    private lateinit var rightAvatarView: ImageView
    @JvmField var playerCount = 0
    @JvmField var gameSettings: GameConfigurationSettings? = null
    val random = Random()

    companion object {
        private const val INITIAL_VALUE = 0
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_db_player_properties_input, container, false)
//GUI Initializations:
        randomiseButton = view.findViewById(R.id.dbRandomiseAllPlayersB)
        playersLayout = view.findViewById(R.id.dbPlayer_input_layout)
        leftAvatarView = view.findViewById(R.id.dbMultiplayerLeftIV)
        rightAvatarView = view.findViewById(R.id.dbMultiplayerRightIV)
        submitButton = view.findViewById(R.id.dbSubmitPlayerPropsB)
        instructionsText = view.findViewById(R.id.dbEnterPlayersNamesTV)
        activity = (getActivity() as MainActivity)
        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_BALL)
        //Retrieve the game settings from the app's value map, unless already set
        val accessor = DrunkApp.accessor
        val map = accessor.instance.valueMap!!
        // The map is read only while gameSettings is still null, so settings assigned to the
        // fragment before its view is created take priority.
        if (map.get("DRUNK_BALL_GAME_SETTINGS") != null && gameSettings == null){

            gameSettings = map["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings
        }
        // noPlayers must be set; the !! throws if either gameSettings or noPlayers is null.
        playerCount = gameSettings?.noPlayers!!
        players = gameSettings?.playerProperties
        val rotate_left_multi = AnimatorInflater.loadAnimator(activity, R.animator.move_left_multi) as AnimatorSet
        rotate_left_multi.setTarget(leftAvatarView)

        val rotate_right_multi = AnimatorInflater.loadAnimator(activity, R.animator.move_right_multi) as AnimatorSet
        rotate_right_multi.setTarget(rightAvatarView)

        val set = AnimatorSet()
        set.playTogether(rotate_right_multi, rotate_left_multi)
        set.start()
        // A null player list counts as length 0.
        val arrayLength = players?.playersList?.size ?: 0
        // Restores rows only for a non-empty list; a null or empty list falls through to building
        // new players.
        if (players != null && players?.playersList?.isNotEmpty()!!) {

            randomiseButton.visibility = View.GONE
            instructionsText.visibility = View.GONE
            playersLayout?.let {
                for (j in 0 until arrayLength) {
                    val retrievedPlayer = players?.playersList?.get(j)
                    //Each row is attached to the layout, so row j is child j
                    val parentLayout = layoutInflater.inflate(R.layout.row_player_input_custom_view, it, true) as ViewGroup
                    // With attach set to true, inflate returns playersLayout itself, so the index
                    // is only right while the layout starts with no children. For example, on the
                    // third pass j is 2 and two rows already sit before the new one.
                    val child = parentLayout.getChildAt(j)
                    retrievedPlayer?.let { player ->
                        val name = child.findViewById<EditText>(R.id.playerInputName).apply {
                        setText(player.name)
                        tag = player
                        }

                        val avatar = child.findViewById<ImageView>(R.id.playerInputAvatar).apply {
                        setImageResource(player.drawableID)
                        tag = player
                        }


                            val nameWatcher = PlayerNameWatcher().apply {
                                nameEditText = name
                            }
                            name.addTextChangedListener(nameWatcher)
                            val listener = AvatarPickerClickListener().apply {
                                avatarView = avatar
                        }
                            avatar.setOnClickListener(listener)
                        // Jokers are reset from the current settings for every restored player,
                        // overwriting any earlier count.
                        player.jokersCount = gameSettings?.jokers!!
                    }
                }
            }
        } else {
            playersLayout?.let { parent ->
                players = Players(ArrayList<Player>())
                players?.playersList = ArrayList()
                for (i in 0 until playerCount) {
                    // Ids are zero-based, while the hint counts from one. For example, i = 0 gives
                    // id 0 and a hint built around "1".
                    val newPlayer = Player().apply { id = i }
                    //Each row is attached to the layout, so row i is child i
                    val parentLayout = layoutInflater.inflate(R.layout.row_db_player_input_custom_view, parent, true) as ViewGroup
                    val child = parentLayout.getChildAt(i)
                    val name = child.findViewById<EditText>(R.id.playerInputName).apply {
                        hint ="" + getString(R.string.drunk_ball_player_properties_input_fragment_enter_player) + (i + 1) + getString(R.string.drunk_ball_player_properties_input_fragment_name)
                        tag = newPlayer
                    }

                    val avatar = child.findViewById<ImageView>(R.id.playerInputAvatar).apply {
                        tag = newPlayer
                    }
                    val nameWatcher = PlayerNameWatcher().apply {
                        nameEditText = name
                    }
                    name.addTextChangedListener(nameWatcher)
                    val listener = AvatarPickerClickListener().apply {
                        avatarView = avatar
                    }
                    avatar.setOnClickListener(listener)

                    // The player is added first, then passed by index to returnPlayerObject. If
                    // that call yields a player, its jokers count is set from the settings, which
                    // must hold a non-null jokers value.
                    players?.playersList?.add(newPlayer)
                    players?.let { newPlayers ->
                        newPlayers.returnPlayerObject(i)?.let { newPlayer ->
                            newPlayer.jokersCount = gameSettings?.jokers!!
                        }
                    }
                }
            }

        }
        // Submit and randomise share this fragment but use different listener classes and codes.
        submitButton.setOnClickListener(FragmentClickListener2(this, 1))
        randomiseButton.setOnClickListener(FragmentClickListener(this, 4))
        return view
    }

    inner class PlayerNameWatcher : TextWatcher {
        var nameEditText: EditText? = null
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Runs after every edit, so the tagged Player's name always matches the latest text,
         * including an empty string. nameEditText must be assigned and tagged with a Player before
         * the first edit, or the cast fails.
         */
        override fun afterTextChanged(s: Editable) {

            with(nameEditText?.tag as Player) {
                name = s.toString()
            }

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }
    inner class AvatarPickerClickListener : View.OnClickListener {
        @JvmField var avatarView: ImageView? = null
        /**
         * Kept as a field because this listener itself is handed to each AvatarClickListener, so
         * each one can reach the dialog.
         */
        var avatarDialog: Dialog? = null


        override fun onClick(v: View) {
            var index = 0
            // The player comes from the avatar's tag, which both row-building branches set before
            // attaching this listener.
            val p: Player = avatarView!!.tag as Player
            // Requires the fragment to be attached to a context when the avatar is clicked.
            val ctx: Context = context!!
            avatarDialog = Dialog(ctx, R.style.AlertDialogAlertThemeDrunkBall)
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.avatar_picker_db_relative_layout, null, false)
            avatarDialog!!.setContentView(view)
            val recyclerView: ViewGroup = view as ViewGroup
            // Only direct children of the dialog's root layout become clickable avatar options;
            // views nested deeper get no listener.
            val icount = recyclerView.childCount
            while (index < icount) {
                avatarDialog?.setTitle(getString(R.string.drunk_ball_player_properties_input_fragment_choose_avatar).toString())
                val v2 = recyclerView.getChildAt(index)
                // Each option receives the fragment, the row's player and this listener, tying the
                // choice back to one row.
                v2.setOnClickListener(AvatarClickListener(this@DrunkBallPlayerPropertiesInputFragment, p, this))
                index++
            }
            if (avatarDialog?.isShowing == false) {

                avatarDialog?.show()
            }
        }
    }

}
