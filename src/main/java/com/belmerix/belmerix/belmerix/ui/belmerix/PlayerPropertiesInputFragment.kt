/*
 * Builds the screen where each player's name and avatar are entered, using one inflated row per
 * player. It reads the game settings from the app's value map, then either refills rows from an
 * existing non-empty player list or creates noPlayers new Player objects with blank, hinted rows.
 * Each row's name field and avatar image carry the same Player as their tag, so PlayerNameWatcher
 * writes typed names straight into that object and AvatarClickListener passes it to the avatar
 * picker. The submit and randomise buttons get listeners that hold this fragment with codes 6 and
 * 10.
 */
package com.belmerix.belmerix.belmerix.ui.belmerix

import android.app.Dialog
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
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
import app.ui.avatar.AvatarClickListener as AvatarPickListener
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.belmerix.belmerix.belmerix.model.Player
import com.belmerix.belmerix.belmerix.model.Players
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity
import app.listeners.FragmentClickListener
import app.listeners.FragmentClickListener2
import java.util.Random

class PlayerPropertiesInputFragment : Fragment() {
    internal lateinit var activity: MainActivity
    private var enterNamesText: TextView? = null
    private var submitButton: Button? = null
    private var randomiseButton: Button? = null
    var playerListLayout: LinearLayout? = null
    private var leftImage: ImageView? = null
    private var rightImage: ImageView? = null
    /**
     * Holds the same Player objects that the row views carry as tags, so edits made in the rows
     * change this list's entries directly.
     */
    @JvmField var players: Players? = null
    /**
     * Set from the settings in onCreateView. It sizes only a newly built list, never a stored one.
     */
    @JvmField var noPlayers: Int = DEFAULT_VALUE
    @JvmField var imgID: Int = DEFAULT_VALUE
    private var rowCount = DEFAULT_VALUE
    val random = Random()
    /**
     * Public, so it can be assigned before the view is created. A non-null value here is kept
     * rather than replaced from the value map.
     */
    @JvmField var settings: GameConfigurationSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedLayout =
            inflater.inflate(R.layout.fragment_dw_player_properties_input, container, false)

        this.randomiseButton = inflatedLayout.findViewById(R.id.randomiseAllPlayersB)
        this.playerListLayout = inflatedLayout.findViewById(R.id.player_input_layout)
        this.leftImage = inflatedLayout.findViewById(R.id.multiplayerLeftIV)
        this.rightImage = inflatedLayout.findViewById(R.id.multiplayerRightIV)
        this.submitButton = inflatedLayout.findViewById(R.id.submitPlayerPropsB)
        this.enterNamesText = inflatedLayout.findViewById(R.id.enterPlayersNamesTV)

        activity = getActivity() as MainActivity

        activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)

        //Get data map from the app
        val dataMap = DrunkApp.accessor.instance.valueMap

        //Check the settings map for the settings
        if (dataMap!!.get("DRUNK_WORLD_GAME_SETTINGS") != null && this.settings == null) {
            // Copies from the map only when no settings were assigned already, so settings
            // assigned earlier take precedence.
            this.settings = dataMap.get("DRUNK_WORLD_GAME_SETTINGS") as GameConfigurationSettings
        }

        // Both the settings and their noPlayers must be non-null at this point, or the assertions
        // throw.
        this.noPlayers = this.settings!!.noPlayers!!

        //Get the list of players from the settings
        this.players = this.settings!!.playerProperties

        val animationLeft = AnimatorInflater.loadAnimator(
            activity,
            R.animator.move_left_multi
        ) as AnimatorSet
        animationLeft.setTarget(leftImage)

        val animationRight = AnimatorInflater.loadAnimator(
            activity,
            R.animator.move_right_multi
        ) as AnimatorSet
        animationRight.setTarget(rightImage)

        val animate = AnimatorSet()

        animate.playTogether(animationRight, animationLeft)
        animate.start()

        // A non-empty stored list means players were entered before. The randomise button and the
        // prompt are hidden in that case, and the rows are refilled from that list.
        if (this.players != null && !this.players!!.playersList.isEmpty()) {
            this.randomiseButton!!.visibility = View.GONE
            this.enterNamesText!!.visibility = View.GONE
            val layout = this.playerListLayout
            if (layout != null) {
                // The number of rows follows the stored list's size, not noPlayers, so a changed
                // player count in the settings adds or drops no rows on this path.
                val playerCount = this.players!!.playersList.size
                for (i in 0 until playerCount) {
                    val player = this.players!!.playersList[i]

                    //Inflate a row for each player
                    layoutInflater.inflate(
                        R.layout.row_player_input_custom_view,
                        layout,
                        true
                    )

                    //Get references to the last inflated layout
                    val lastInflatedLayout = (layout as ViewGroup).getChildAt(i)
                    // Inflating with attachToRoot true appends the row. Child i is therefore the
                    // row for player i only if the layout held no children beforehand.
                    val name =
                        lastInflatedLayout.findViewById<EditText>(R.id.playerInputName)
                    // The text is set before the watcher is attached, so filling in the stored
                    // name does not trigger a write back into the player.
                    name.setText(player.name)
                    name.tag = player
                    val avatar = lastInflatedLayout.findViewById<ImageView>(R.id.playerInputAvatar)
                    avatar.setImageResource(player.drawableID)
                    avatar.tag = player
                    //Get text change for updating player object
                    val textWatcher = PlayerNameWatcher()
                    textWatcher.nameField = name
                    name.addTextChangedListener(textWatcher)

                    //Set event listener for Avatar image click event
                    avatar.setOnClickListener(
                        AvatarClickListener().apply {
                            avatarView = avatar
                        })
                    //Set the jokers count for the player
                    player.jokersCount = this.settings!!.jokers!!
                }
            }

        } else {
            //Initialise containers for all players
            val listLayout = this.playerListLayout
            if (listLayout != null) {
                // Starts a new list for this path, which covers both a null and an empty stored
                // list.
                this.players = Players(mutableListOf())
                this.players!!.playersList = mutableListOf()
                //Iterate through number of players and inflate and set display settings
                for (i in 0 until this.noPlayers) {
                    //Create a player for each input
                    val player = Player().apply {
                        // Ids run from 0 to noPlayers - 1 and match the row index i used to find
                        // the inflated row.
                        id = i
                    }

                    //Inflate the rows based on number of players with appropriate hints
                    layoutInflater.inflate(
                        R.layout.row_player_input_custom_view,
                        listLayout,
                        true
                    )

                    //Get references to the last inflated layout
                    val lastInflatedLayout = (listLayout as ViewGroup).getChildAt(i)
                    val name =
                        lastInflatedLayout.findViewById<EditText>(R.id.playerInputName)
                    // For example, when i = 0 the hint joins the enter_player text, the number 1
                    // and the name text, so the numbering shown to the user starts at 1.
                    name.hint = "${getText(R.string.enter_player)}${i + 1}${getText(R.string.name)}"
                    name.tag = player
                    val avatar = lastInflatedLayout.findViewById<ImageView>(R.id.playerInputAvatar)
                    avatar.tag = player
                    //Get text change for updating player object
                    val textWatcher = PlayerNameWatcher()
                    textWatcher.nameField = name
                    name.addTextChangedListener(textWatcher)

                    //Set event listener for Avatar image click event
                    avatar.setOnClickListener(
                        AvatarClickListener().apply {
                            avatarView = avatar
                        })
                    //Add player to Players data class
                    this.players!!.playersList.add(player)
                    // The player is looked up again by index i, and its jokers count is set only
                    // when returnPlayerObject gives back a non-null result.
                    val temp = this.players!!.returnPlayerObject(i)
                    //set jokers count for player
                    if (temp != null) {
                        // Jokers are copied from the settings every time the view is built, on
                        // both paths. Any count a player already held is overwritten.
                        temp.jokersCount = this.settings!!.jokers!!
                    }
                }
            }


        }

        //Set submit button onclick listener
        this.submitButton!!.setOnClickListener(
            FragmentClickListener2(this, 6)
        )

        //On click listener for randomise all players button
        this.randomiseButton!!.setOnClickListener(
            FragmentClickListener(
                this,
                10
            )
        )

        return inflatedLayout
    }

    /**
     * Reads the Player from the field's tag on every edit, so nameField must be set and tagged
     * before the watcher is attached. Clearing the field stores an empty name.
     */
    inner class PlayerNameWatcher : TextWatcher {
        var nameField: EditText? = null
        override fun afterTextChanged(s: Editable) {
            (nameField!!.tag as Player).name = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Each click builds a new dialog from the picker layout. Every direct child of that layout
     * gets an AvatarPickListener holding this fragment, the tapped avatar's Player and this
     * listener.
     */
    inner class AvatarClickListener : View.OnClickListener {
        @JvmField var avatarView: ImageView? = null
        /**
         * Replaced on every click, so it refers only to the most recently built dialog.
         */
        var avatarDialog: Dialog? = null

        override fun onClick(view: View) {
            val player = avatarView!!.tag as Player
            // context!! requires the fragment to still be attached when the avatar is tapped.
            avatarDialog = Dialog(
                context!!,
                R.style.AlertDialogAlertThemeBelmeRix
            )
            val inflater = layoutInflater
            // Inflated with no parent, because the view is handed to the dialog as its content
            // right after this.
            val avatarImages = inflater.inflate(
                R.layout.avatar_picker_relative_layout,
                null,
                false
            )

            this.avatarDialog!!.setContentView(avatarImages)
            val layout = avatarImages as ViewGroup
            for (i in 0 until layout.childCount) {
                this.avatarDialog!!.setTitle(getText(R.string.choose_avatar).toString())
                val imageView = layout.getChildAt(i)
                //Set the onclick listener for each avatar and pass the player object
                imageView.setOnClickListener(AvatarPickListener(this@PlayerPropertiesInputFragment, player, this))
            }

            //Show the dialog for the picking of the avatar
            if (!avatarDialog!!.isShowing) {
                avatarDialog!!.show()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
