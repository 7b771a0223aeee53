/*
 * Lists the games named in a remote Firebase Realtime Database configuration and navigates to the
 * home screen of the game the user picks. onCreateView gets a GameConfigViewModel scoped to the
 * host activity. It registers a GameConfigLoader value listener on the database reference, giving
 * it a shared configuration holder, the app singleton and a GameConfigListener that wraps the view
 * model. It also observes the view model's gameConfigs through a GameListObserver built with this
 * fragment. buildGames turns the configuration into the games list, which GameItemClickListener
 * indexes by adapter position. onDestroyView unregisters the database listener.
 */
package com.belmerix.belmerix.belmerix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.RecyclerView

import app.belmerix.game.GameConfigListener
import app.belmerix.game.GameConfigLoader
import app.belmerix.game.GameConfigViewModel

import app.ui.adapters.GameSelectorAdapter
import app.ui.observers.GameListObserver

import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.FirebaseGame
import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration
import com.belmerix.belmerix.belmerix.model.Game
import com.belmerix.belmerix.belmerix.model.Games
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import com.belmerix.belmerix.belmerix.toplevel.DrunkConstants
import com.belmerix.belmerix.belmerix.toplevel.MainActivity

import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import java.util.ArrayList
import kotlin.jvm.internal.Ref

class WelcomeFragment : androidx.fragment.app.Fragment() {
    /**
     * Set in onCreateView by casting the host activity, which throws if the host is not a
     * MainActivity.
     */
    private lateinit var activity: MainActivity
    var recyclerView: RecyclerView? = null
    lateinit var adapter: GameSelectorAdapter
    private lateinit var dataHolder: GameConfigViewModel
    private lateinit var gameListObserver: GameListObserver
    /**
     * Replaced as a whole by each buildGames call, so list positions here must follow the
     * configuration order that the adapter shows.
     */
    private var games: Games = Games(mutableListOf())
    private var configReference: DatabaseReference? = null
    private var configLoader: ValueEventListener? = null

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Detaches the RecyclerView's adapter. Each navigation branch in GameItemClickListener
         * calls it before leaving, and it throws if onCreateView has not set recyclerView yet.
         */
        fun clearAdapter(fragment: WelcomeFragment) {
            fragment.recyclerView!!.adapter = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_welcome, container, false)
        recyclerView = view.findViewById(R.id.welcomeFragmentRV)

        // set the activity (used to get/load the layouts)
        activity = getActivity() as MainActivity
        activity.setActionBarTitle(resources.getString(R.string.action_bar_title_home))

        // Scoping the view model to the activity lets it outlive this fragment's view, so a
        // recreated view gets the same instance. A null factory selects the default one.
        dataHolder = ViewModelProviders.of(activity, null)[GameConfigViewModel::class.java]
        // careful about "this"
        gameListObserver = GameListObserver(this@WelcomeFragment)

        val drunkApp = DrunkApp.accessor.instance!!
        // receives the loaded game configuration
        val configurationListener = GameConfigListener(dataHolder)
        // A mutable box handed to GameConfigLoader. It starts as an empty configuration and its
        // element can be reassigned through the shared reference.
        val firebaseGameConfiguration = Ref.ObjectRef<FirebaseGameConfiguration>()
        firebaseGameConfiguration.element = FirebaseGameConfiguration(ArrayList<FirebaseGame>())
        // grab the persistence variable from the local singleton cache; unset means it still has to be configured
        val persistenceVar = if (drunkApp.valueMap!!["FIREBASE_PERSISTENCE_SET"] != null) {
            drunkApp.valueMap!!["FIREBASE_PERSISTENCE_SET"] as Boolean
        } else {
            true
        }

        // persistence must be configured before the database instance is used
        if (FirebaseApp.getApps(activity).isNotEmpty() && persistenceVar) {
            Firebase.database.setPersistenceEnabled(false)
            // set this variable so persistence is only configured once
            drunkApp.putValue("FIREBASE_PERSISTENCE_SET", false)
        }

        // load the game configs and notify when done
        configReference = Firebase.database("https://party-config.example/")
            .getReferenceFromUrl("https://party-config.example/")
        // The listener stays registered while this view lives, so it runs on the first load and
        // again on every remote change, each time replacing the whole configuration.
        configLoader = configReference!!.addValueEventListener(GameConfigLoader(firebaseGameConfiguration, drunkApp, configurationListener))

        // set the observers, for as long as this view lives
        dataHolder.gameConfigs.observe(viewLifecycleOwner, gameListObserver)

        // drop the stored game settings
        DrunkApp.accessor.instance!!.valueMap!!.remove("DRUNK_WORLD_GAME_SETTINGS")

        // set the background
        try {
            activity.setDrunkGameBackground(DrunkConstants.DrunkGameTypes.DRUNK_WORLD)
        }
        catch (e: java.lang.Exception) {
        }

        return view
    }

    override fun onDestroyView() {
        // Passes the same listener object that addValueEventListener returned, so remote changes
        // stop reaching this fragment. It is skipped when no reference was created.
        configReference?.removeEventListener(configLoader!!)
        super.onDestroyView()
    }

    /**
     * Builds one Game per configured entry, in order, by matching the entry's game string against
     * prefixes while ignoring case. For example, "DrunkBall2" matches the second branch. An entry
     * with a null game string throws.
     */
    fun buildGames(gameConfigurationObject: FirebaseGameConfiguration): Games {
        val games = Games(mutableListOf())

        gameConfigurationObject.firebaseGamesConfiguration.forEach {
            val game = when {
                // The checks run top to bottom and the first prefix that matches wins.
                it.game!!.startsWith("belmerix", true) -> {
                    Game().apply {
                        imageResourceId = R.drawable.ic_launcher_icon
                        name = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_world)
                        description = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_world)
                    }
                }
                it.game!!.startsWith("drunkball", true) -> {
                    Game().apply {
                        imageResourceId = R.drawable.db_ic_launcher_icon
                        name = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_ball)
                        description = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_ball)
                        showNotification = true
                        notification = this@WelcomeFragment.getString(R.string.welcome_fragment_notification_new)
                    }
                }
                it.game!!.startsWith("drunkhoop", true) -> {
                    Game().apply {
                        imageResourceId = R.drawable.ic_launcher_icon
                        name = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_hoop)
                        description = this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_hoop)
                        showNotification = true
                        notification = this@WelcomeFragment.getString(R.string.welcome_fragment_notification_new)
                    }
                }
                else -> {
                    // Unknown entries still get a Game with no image and empty texts, so list
                    // positions stay aligned with the configuration.
                    Game().apply {
                        // still add it to the list
                        imageResourceId = null
                        name = ""
                        description = ""
                    }
                }
            }
            games.games.add(game)
        }

        this.games = games
        return games
    }

    inner class GameItemClickListener : GameSelectorAdapter.OnGameSelectedListener {
        /**
         * The game is found by comparing its lowercased name with each lowercased name resource. A
         * match on the drunk ball string clears the adapter and navigates to the drunk ball home.
         * A name that matches none of the three strings does nothing.
         */
        override fun onGameSelected(position: Int) {
            val game = this@WelcomeFragment.games.games[position]

            if (game.name!!.lowercase() == this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_world).lowercase())
            {
                clearAdapter(this@WelcomeFragment)
                this@WelcomeFragment.activity.navigate(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_belmeRixHome))
            }
            else if (game.name!!.lowercase() == this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_ball).lowercase())
            {
                clearAdapter(this@WelcomeFragment)
                this@WelcomeFragment.activity.navigate(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_drunkBallHome))
            }
            else if (game.name!!.lowercase() == this@WelcomeFragment.activity.getString(R.string.welcome_fragment_game_name_drunk_hoop).lowercase())
            {
                clearAdapter(this@WelcomeFragment)
                this@WelcomeFragment.activity.navigate(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_drunkHoopHome))
            }
        }
    }
}
