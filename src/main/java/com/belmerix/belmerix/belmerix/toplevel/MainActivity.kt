/*
 * MainActivity hosts one navigation graph inside a drawer layout and keeps the toolbar title,
 * window background and dialog theme in line with the screen being shown. In onCreate it builds a
 * fixed list of three game entries, shows or hides the matching drawer items, finds the
 * NavController of the navigation host and registers itself as a destination listener before it
 * wires up the toolbar and drawer toggle. On each destination change, getCurrentFragmentId turns
 * the graph id into a string screen id, and getFragmentTitle and getDrunkGameType map that string
 * to a title and a game type. navigateToFragment works the other way, from a string screen id to a
 * graph destination or, from the welcome screen, to an action. navController must be assigned in
 * onCreate before any of these helpers run, because they all read it.
 */
package com.belmerix.belmerix.belmerix.toplevel

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import api.ApiRepository
import com.belmerix.belmerix.belmerix.R
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings
import com.google.android.material.navigation.NavigationView
import drawer.DrawerItemSelectedListener
import java.util.ArrayList
import app.belmerix.game.GameConfigViewModel
import app.belmerix.game.GameConfigViewModelFactory

/**
 * The activity is its own destination listener, so the same object that owns the toolbar is passed
 * to addOnDestinationChangedListener in onCreate and receives every later change of screen.
 */
class MainActivity : AppCompatActivity(),
    NavController.OnDestinationChangedListener {

        //
        //        General drawer layout and navigation drawer variables
        //
        var toolbar: Toolbar? = null
        /**
         * These views start as null and are looked up in onCreate. Later code uses !! on
         * drawerLayout, drawerToggle and mNavigationView, so the layout must contain these ids or
         * onCreate throws a NullPointerException.
         */
        var drawerLayout: DrawerLayout? = null
        var drawerToggle: ActionBarDrawerToggle? = null
        var mNavigationView: NavigationView? = null

        /**
         * Assigned in onCreate from the navigation host. Any read before that, for example a title
         * or game-type lookup, throws UninitializedPropertyAccessException.
         */
        lateinit var navController: NavController
        /**
         * Holds only the builder of the most recent dialog. showConfirmDialog replaces it on each
         * call, so earlier builders are not kept.
         */
        lateinit var newDialog: AlertDialog.Builder

        /**
         * Filled in onCreate from the drawer menu. The three game items are stored only when their
         * entry is marked available, and otherwise they stay null.
         */
        var navHomeItem: MenuItem? = null
        var exitMenuItem: MenuItem? = null
        var belmeRixHomeItem: MenuItem? = null
        var drunkBallHomeItem: MenuItem? = null
        var drunkHoopHomeItem: MenuItem? = null

        /**
         * Shared game configuration view model, created on first use
         */
        val viewModel: GameConfigViewModel by lazy {
                // ViewModelProviders.of(this) scopes the model to this activity's ViewModelStore,
                // so the same instance survives recreation of the activity and is created through
                // GameConfigViewModelFactory only on the first access.
                ViewModelProviders.of(this, GameConfigViewModelFactory()).get(GameConfigViewModel::class.java)
        }

        /**
         * Obtained once, when the activity object is constructed, which is before onCreate runs.
         */
        val apiRepository = ApiRepository.getInstance()

        /**
         * The order of onCreate matters. The layout must be set before any findViewById call,
         * navController must exist before the background and title helpers read the current
         * destination, and the support action bar must exist before a title can be applied to it.
         */
        @SuppressLint("MissingInflatedId")
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_main)

                // findViewById returns null for an id that is missing from activity_main, and the
                // nullable fields take that null without failing here.
                toolbar = findViewById(R.id.toolbar)
                drawerLayout = findViewById(R.id.drawer_layout)
                mNavigationView = findViewById(R.id.nav_view)
                val progressBarContainer = findViewById<FrameLayout>(R.id.progressBarContainer)

                //
                //            General drawer layout and navigation drawer logic
                //
                if (mNavigationView != null) {
                        // This outer Menu object only serves as a container for the list. The
                        // three entries built below are what the drawer loop reads.
                        val menu = com.belmerix.belmerix.belmerix.model.Menu()
                        val menuList: ArrayList<com.belmerix.belmerix.belmerix.model.Menu> =
                                ArrayList<com.belmerix.belmerix.belmerix.model.Menu>()

                        val menuItem1: com.belmerix.belmerix.belmerix.model.Menu =
                                com.belmerix.belmerix.belmerix.model.Menu()
                        // Ids 0, 1 and 2 are the only values that the when in the loop below
                        // handles. An entry with any other id falls into its empty else branch and
                        // changes nothing in the drawer.
                        menuItem1.setMenuId(0)
                        menuItem1.setIcon("2131231014")
                        // The title comes from string resources, so it follows the device
                        // language.
                        menuItem1.setTitle(getString(R.string.welcome_fragment_game_name_drunk_world))
                        // All three entries are set available here, so the loop below always takes
                        // the available branch for ids 0 and 1.
                        menuItem1.setAvailable(true)

                        val menuItem2: com.belmerix.belmerix.belmerix.model.Menu =
                                com.belmerix.belmerix.belmerix.model.Menu()
                        menuItem2.setMenuId(1)
                        menuItem2.setIcon("2131231014")
                        menuItem2.setTitle(getString(R.string.welcome_fragment_game_name_drunk_ball))
                        menuItem2.setAvailable(true)

                        val menuItem3: com.belmerix.belmerix.belmerix.model.Menu =
                                com.belmerix.belmerix.belmerix.model.Menu()
                        menuItem3.setMenuId(2)
                        menuItem3.setIcon("2131231014")
                        menuItem3.setTitle(getString(R.string.welcome_fragment_game_name_drunk_hoop))
                        menuItem3.setAvailable(true)

                        // The order of insertion does not affect the drawer, because the loop
                        // picks the item to change by menu id and not by list position.
                        menuList.add(menuItem1)
                        menuList.add(menuItem2)
                        menuList.add(menuItem3)
                        menu.setMenuList(menuList)

                        // The enclosing check has already ruled out a null mNavigationView for
                        // this block.
                        val drawerNavigationMenu = mNavigationView!!.menu

                        /**
                         * The drawer items follow nav_home, so the item of menu id n sits at index n + 1
                         */
                        navHomeItem = drawerNavigationMenu.findItem(R.id.nav_home)

                        // getMenuList returns the list set just above with setMenuList, and the !!
                        // relies on that.
                        for (m in menu.getMenuList()!!) {
                                when (m.getMenuId()) {
                                        0 -> {
                                                // getAvailable()!! would throw a
                                                // NullPointerException for an entry whose flag was
                                                // never set. Each of the three entries has its flag
                                                // set above.
                                                if (m.getAvailable()!!) {
                                                        belmeRixHomeItem =
                                                                drawerNavigationMenu.findItem(R.id.dw_home)
                                                        // As a worked case, menu id 0 gives getItem(1), the
                                                        // entry right after nav_home.
                                                        drawerNavigationMenu.getItem(m.getMenuId()!! + 1)
                                                                .setVisible(true)

                                                } else {
                                                        drawerNavigationMenu.getItem(m.getMenuId()!! + 1)
                                                                .setVisible(false)
                                                }
                                        }

                                        1 -> {
                                                if (m.getAvailable()!!) {
                                                        drunkBallHomeItem =
                                                                drawerNavigationMenu.findItem(R.id.db_home)
                                                        // Menu id 1 gives getItem(2).
                                                        drawerNavigationMenu.getItem(m.getMenuId()!! + 1)
                                                                .setVisible(true)

                                                } else {
                                                        drawerNavigationMenu.getItem(m.getMenuId()!! + 1)
                                                                .setVisible(false)
                                                }
                                        }
                                        2 -> {
                                                if (m.getAvailable()!!) {
                                                        drunkHoopHomeItem =
                                                                drawerNavigationMenu.findItem(R.id.dh_home)
                                                }
                                                // This call sits outside the if, so for id 2 the
                                                // item at index 3 is set hidden whether or not the
                                                // entry is available. The flag only decides whether
                                                // drunkHoopHomeItem is stored.
                                                drawerNavigationMenu.getItem(m.getMenuId()!! + 1)
                                                        .setVisible(false)
                                        }
                                        else -> {

                                        }
                                }
                        }
                        // The exit item is looked up after the loop and does not depend on any
                        // entry's availability.
                        exitMenuItem = drawerNavigationMenu.findItem(R.id.nav_exit)
                }

                // The NavController belongs to the view of the navigation host fragment
                val navHostFragmentId = supportFragmentManager.findFragmentById(R.id.navigationFragmentContainer)!!.id
                // The fragment was found by the container id, so its id equals
                // R.id.navigationFragmentContainer. Navigation.findNavController then returns the
                // controller attached to that view and throws IllegalStateException if it has
                // none. The !! above throws if no fragment sits in that container.
                navController = Navigation.findNavController(this, navHostFragmentId)
                // The background of a screen restored before the drawer layout was found
                setDrunkGameBackground(getDrunkGameType(getCurrentFragmentId()))

                //
                //            Listen for destination changes
                //
                navController.addOnDestinationChangedListener(this)

                // If the toolbar is missing, no support action bar is set, and setActionBarTitle
                // silently skips every later title update.
                toolbar?.let {
                        setSupportActionBar(it)
                        supportActionBar!!.setDisplayShowTitleEnabled(false)
                        // This shows the navigation button at the start of the toolbar. The drawer
                        // toggle created below takes over that button to open and close the
                        // drawer.
                        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                        // The destination listener first ran before the bar was set
                        setActionBarTitle(getFragmentTitle(getCurrentFragmentId()))
                }

                // Setup the drawer toggle
                drawerToggle = ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close
                )

                //
                //            Setup the drawer layout and navigation drawer items
                //
                drawerLayout!!.addDrawerListener(drawerToggle!!)
                // syncState must follow the creation of the toggle so that its indicator matches
                // whether the drawer is open or closed at this moment, including after the
                // activity is recreated.
                drawerToggle!!.syncState()

                // Deep-link intents are inspected but not handled yet
                val intent = intent
                val action = intent.action
                val data = intent.dataString

                if (Intent.ACTION_VIEW == action) {
                }



                // A new start shows the welcome destination, where the graph starts. A recreated
                // activity keeps the screen that its navigation host restored.
                if (savedInstanceState == null && navController.currentDestination?.id != R.id.welcomeFragment)
                        navigateToFragment("WELCOME_PAGE_FRAGMENT_ID")

                mNavigationView!!.setNavigationItemSelectedListener(DrawerItemSelectedListener(this))

        }

        //
        //            Toolbar
        //
        fun getFragmentTitle(currentFragmentId: String): String {
                // Maps a string screen id to a localized title. Each branch assigns fragmentTitle,
                // so the lateinit local is always set before the return. An id that is not listed
                // gives an empty string. For example, "DRUNK_BALL_HOME_FRAGMENT_ID" resolves to
                // action_bar_title_home_db.
                lateinit var fragmentTitle: String
                when (currentFragmentId) {
                        "WELCOME_PAGE_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_home)
                        }

                        "DRUNK_WORLD_HOW_TO_PLAY_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_dw)
                        }

                        "DRUNK_BALL_HOW_TO_PLAY_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_db)
                        }

                        "DRUNK_HOOP_HOW_TO_PLAY_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_dh)
                        }

                        "DRUNK_WORLD_GAME_MODE_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_game_mode_selection_dw)
                        }

                        "DRUNK_BALL_GAME_MODE_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_game_mode_selection_db)
                        }

                        "DRUNK_HOOP_GAME_MODE_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_game_mode_selection_dh)
                        }

                        "DRUNK_WORLD_PLAYER_NUMBER_SELECTION_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_number_of_players_selection_dw)
                        }

                        "DRUNK_BALL_PLAYER_NUMBER_SELECTION_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_number_of_players_selection_db)
                        }

                        "DRUNK_HOOP_PLAYER_NUMBER_SELECTION_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_number_of_players_selection_dh)
                        }

                        "DRUNK_BALL_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_players_configuration_selection_db)
                        }

                        "DRUNK_WORLD_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_players_configuration_selection_dw)
                        }

                        "DRUNK_HOOP_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_players_configuration_selection_dh)
                        }

                        "DRUNK_HOOP_HOME_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_home_dh)
                        }

                        "DRUNK_BALL_HOME_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_home_db)
                        }

                        "DRUNK_WORLD_HOME_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_home_dw)
                        }

                        "DRUNK_WORLD_ARENA_FRAGMENT_ID" -> {

                                // The arena title depends on the settings stored in
                                // DrunkApp.instance.valueMap. The !! throws if the map itself is
                                // null, and a key with no value falls back to the general arena
                                // title.
                                fragmentTitle =
                                        if (DrunkApp.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
                                                // The as cast throws ClassCastException if the value
                                                // under this key is not a GameConfigurationSettings.
                                                val gameSettings = DrunkApp.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
                                                when {
                                                        // equals with ignoreCase false needs an exact match.
                                                        // A name of "COUNTRY" picks the countries title,
                                                        // while "Country" matches neither branch and gets
                                                        // the general arena title.
                                                        gameSettings.getDatabaseTableColumnName().name.equals("CITY", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_cities_dw)

                                                        gameSettings.getDatabaseTableColumnName().name.equals("COUNTRY", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_countries_dw)

                                                        else                                                                                  ->
                                                                getResources().getString(R.string.action_bar_title_arena_dw)
                                                }
                                        }
                                        else getResources().getString(R.string.action_bar_title_arena_dw)
                        }

                        "DRUNK_BALL_ARENA_FRAGMENT_ID" -> {

                                fragmentTitle =
                                        if (DrunkApp.instance.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] != null) {
                                                val gameSettings = DrunkApp.instance.valueMap!!["DRUNK_BALL_GAME_SETTINGS"] as GameConfigurationSettings
                                                when {
                                                        // The same three-way choice as above applies with
                                                        // the football names. FOOTBALL_PLAYERS gives the
                                                        // players title, FOOTBALL_CLUBS gives the clubs
                                                        // title, and any other name gives the general ball
                                                        // arena title.
                                                        gameSettings.getDatabaseTableColumnName().name.equals("FOOTBALL_PLAYERS", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_players_db)

                                                        gameSettings.getDatabaseTableColumnName().name.equals("FOOTBALL_CLUBS", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_clubs_db)

                                                        else                                                                               ->
                                                                getResources().getString(R.string.action_bar_title_arena_db)
                                                }
                                        }
                                        else getResources().getString(R.string.action_bar_title_arena_db)
                        }

                        "DRUNK_HOOP_ARENA_FRAGMENT_ID" -> {

                                // The same pattern applies with the basketball names.
                                // BASKETBALL_PLAYERS gives the players title, BASKETBALL_CLUBS
                                // gives the clubs title, and a missing value or any other name
                                // gives the general hoop arena title.
                                fragmentTitle =
                                        if (DrunkApp.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] != null) {
                                                val gameSettings = DrunkApp.instance.valueMap!!["DRUNK_WORLD_GAME_SETTINGS"] as GameConfigurationSettings
                                                when {
                                                        gameSettings.getDatabaseTableColumnName().name.equals("BASKETBALL_PLAYERS", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_players_dh)

                                                        gameSettings.getDatabaseTableColumnName().name.equals("BASKETBALL_CLUBS", false) ->
                                                                getResources().getString(R.string.action_bar_title_arena_clubs_dh)

                                                        else                                                                               ->
                                                                getResources().getString(R.string.action_bar_title_arena_dh)
                                                }
                                        }
                                        else getResources().getString(R.string.action_bar_title_arena_dh)
                        }

                        "DRUNK_WORLD_ALPHABET_GENERATOR_FRAGMENT_ID" -> {
                                // Each game's alphabet generator screen has its own title string.
                                fragmentTitle = getResources().getString(R.string.action_bar_title_alphabet_configuration_dw)
                        }

                        "DRUNK_BALL_ALPHABET_GENERATOR_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_alphabet_configuration_db)
                        }

                        "DRUNK_HOOP_ALPHABET_GENERATOR_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_alphabet_configuration_dh)
                        }

                        "DRUNK_BALL_RESULTS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_results_db)
                        }

                        "DRUNK_WORLD_RESULTS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_results_dw)
                        }

                        "DRUNK_HOOP_RESULTS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_results_dh)
                        }

                        "DRUNK_BALL_SETTINGS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_settings_db)
                        }

                        "DRUNK_WORLD_SETTINGS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_settings_dw)
                        }


                        "DRUNK_HOOP_SETTINGS_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_settings_dh)
                        }

                        "DRUNK_BALL_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                // The explanation screen of each game reuses the title of that
                                // game's how-to-play screen, so both screens show the same text.
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_db)
                        }

                        "DRUNK_WORLD_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_dw)
                        }

                        "DRUNK_HOOP_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                fragmentTitle = getResources().getString(R.string.action_bar_title_how_to_play_dh)
                        }
                        else -> fragmentTitle = ""
                }
                return fragmentTitle
        }

        /**
         * Does nothing while supportActionBar is null, that is, until onCreate calls
         * setSupportActionBar. This is why the first destination callback leaves the title unset.
         */
        fun setActionBarTitle(title: String) {
                if (supportActionBar != null) {
                        supportActionBar!!.title = title
                }
        }

        //
        //            Navigation logic
        //
        fun navigateUpOrFinish() {
                // navigateUp pops one level, or hands up to a parent activity, per the Navigation
                // library. On the start destination there is no level up, and the app closes.
                if (!navController.navigateUp()) finish()
        }

        //
        //            Escape sequence
        //
        override fun onBackPressed() {
                // Only belmeRixArenaFragment asks for confirmation before leaving, and every other
                // screen goes straight up. currentDestination!! throws if the controller has no
                // current destination.
                val currentDestination = navController.currentDestination
                if(currentDestination!!.id == R.id.belmeRixArenaFragment) {

                        // Yes runs navigateUpOrFinish, No only closes the dialog, and cancelable
                        // true lets the back key or a touch outside dismiss it without leaving the
                        // arena.
                        showConfirmDialog(
                                /*title*/ getText(R.string.alert).toString(),
                                /*message*/ getText(R.string.are_you_sure_exit).toString(),
                                /*positiveListener*/ DialogInterface.OnClickListener { _, _ -> navigateUpOrFinish() },
                                /*negativeListener*/ DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                                /*positiveText*/ getText(R.string.yes).toString(),
                                /*negativeText*/ getText(R.string.no).toString(),
                                /*cancelable*/ true)
                } else {
                        navigateUpOrFinish()
                }
        }

        //
        //            Navigation handling
        //
        fun getCurrentFragmentId(): String{
                // Maps the controller's current graph destination to the string screen id that
                // getFragmentTitle and getDrunkGameType expect. Listed destinations return
                // directly, and fragmentId is only assigned in the else branch. For example,
                // drunkHoopHomeFragment returns "DRUNK_HOOP_HOME_FRAGMENT_ID".
                var fragmentId: String
                val currentDestination = navController.currentDestination

                when (currentDestination!!.id) {
                        R.id.welcomeFragment -> return "WELCOME_PAGE_FRAGMENT_ID"
                        R.id.belmeRixHowToPlayExplanationFragment -> return "DRUNK_WORLD_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID"
                        R.id.drunkBallHowToPlayExplanationFragment -> return "DRUNK_BALL_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID"
                        R.id.belmeRixSettingsFragment -> return "DRUNK_WORLD_SETTINGS_FRAGMENT_ID"
                        R.id.drunkBallSettingsFragment -> return "DRUNK_BALL_SETTINGS_FRAGMENT_ID"
                        R.id.drunkBallAlphabetGeneratorFragment -> return "DRUNK_BALL_ALPHABET_GENERATOR_FRAGMENT_ID"
                        R.id.belmeRixAlphabetGeneratorFragment -> return "DRUNK_WORLD_ALPHABET_GENERATOR_FRAGMENT_ID"
                        R.id.belmeRixResultsFragment -> return "DRUNK_WORLD_RESULTS_FRAGMENT_ID"
                        R.id.drunkBallResultsFragment -> return "DRUNK_BALL_RESULTS_FRAGMENT_ID"
                        R.id.drunkBallArenaFragment -> return "DRUNK_BALL_ARENA_FRAGMENT_ID"
                        R.id.belmeRixArenaFragment -> return "DRUNK_WORLD_ARENA_FRAGMENT_ID"
                        R.id.drunkBallHomeFragment -> return "DRUNK_BALL_HOME_FRAGMENT_ID"
                        R.id.belmeRixHomeFragment -> return "DRUNK_WORLD_HOME_FRAGMENT_ID"
                        R.id.belmeRixPlayerNumberSelectionFragment -> return "DRUNK_WORLD_PLAYER_NUMBER_SELECTION_FRAGMENT_ID"
                        R.id.drunkBallPlayerNumberSelectionFragment -> return "DRUNK_BALL_PLAYER_NUMBER_SELECTION_FRAGMENT_ID"
                        R.id.belmeRixGameModeSelectionFragment -> return "DRUNK_WORLD_GAME_MODE_FRAGMENT_ID"
                        R.id.drunkBallGameModeSelectionFragment -> return "DRUNK_BALL_GAME_MODE_FRAGMENT_ID"
                        R.id.drunkBallPlayerPropertiesInputFragment -> return "DRUNK_BALL_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID"
                        R.id.belmeRixPlayerPropertiesInputFragment -> return "DRUNK_WORLD_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID"
                        R.id.belmeRixHowToPlayFragment -> return "DRUNK_WORLD_HOW_TO_PLAY_FRAGMENT_ID"
                        R.id.drunkBallHowToPlayFragment -> return "DRUNK_BALL_HOW_TO_PLAY_FRAGMENT_ID"
                        R.id.drunkHoopHomeFragment -> return "DRUNK_HOOP_HOME_FRAGMENT_ID"

                        else -> {
                                // Any destination not in the list above reports itself as the
                                // welcome screen. getFragmentTitle then gives it the home title,
                                // and getDrunkGameType gives it DRUNK_WORLD.
                                fragmentId = "WELCOME_PAGE_FRAGMENT_ID"
                        }

                }

                return fragmentId
        }



        /**
         * Maps a string screen id to a navigation call. Each navigate by destination id adds that
         * destination to the back stack, so up and back return to the screen that was showing
         * before. An id that is not listed ends in the else branch below.
         */
        fun navigateToFragment(currentFragmentId: String) {
                when (currentFragmentId) {
                        "WELCOME_PAGE_FRAGMENT_ID" -> {
                                navController.navigate(
                                        R.id.welcomeFragment, null
                                )
                        }
                        "DRUNK_WORLD_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                navController.navigate(
                                        R.id.belmeRixHowToPlayExplanationFragment, null
                                )
                        }
                        "DRUNK_BALL_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                navController.navigate(
                                        R.id.drunkBallHowToPlayExplanationFragment, null
                                )
                        }
                        "DRUNK_HOOP_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                // This id and the hoop results id below both lead to the drunkBall
                                // destinations, so the screen shown is the ball one.
                                navController.navigate(
                                        R.id.drunkBallHowToPlayExplanationFragment, null
                                )
                        }
                        "DRUNK_WORLD_SETTINGS_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixSettingsFragment, null)
                        }

                        "DRUNK_WORLD_ALPHABET_GENERATOR_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixAlphabetGeneratorFragment, null)
                        }

                        "DRUNK_WORLD_RESULTS_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixResultsFragment, null)
                        }

                        "DRUNK_BALL_RESULTS_FRAGMENT_ID" -> {
                                navController.navigate(R.id.drunkBallResultsFragment, null)
                        }

                        "DRUNK_HOOP_RESULTS_FRAGMENT_ID" -> {
                                navController.navigate(R.id.drunkBallResultsFragment, null)
                        }

                        "DRUNK_HOOP_HOME_FRAGMENT_ID" -> {
                                // Each home screen is reached through an action from the welcome
                                // screen. The NavController resolves an action id against the
                                // current destination and throws IllegalArgumentException when
                                // that destination has no such action, so the action is used only
                                // while welcome is current, and any other screen navigates to the
                                // home destination directly.
                                if(getCurrentFragmentId() == "WELCOME_PAGE_FRAGMENT_ID")
                                        // navigate unwraps the directions into an action id and an
                                        // empty argument Bundle.
                                        navigate(
                                                ActionOnlyNavDirections(
                                                        R.id.action_welcomeFragment_to_drunkHoopHome
                                                )
                                        )
                                else
                                        navController.navigate(R.id.drunkHoopHomeFragment, null)
                        }

                        "DRUNK_BALL_HOME_FRAGMENT_ID" -> {
                                if(getCurrentFragmentId() == "WELCOME_PAGE_FRAGMENT_ID")
                                        navigate(
                                                ActionOnlyNavDirections(
                                                        R.id.action_welcomeFragment_to_drunkBallHome
                                                )
                                        )
                                else
                                        navController.navigate(R.id.drunkBallHomeFragment, null)
                        }

                        "DRUNK_WORLD_HOME_FRAGMENT_ID" -> {
                                // Same rule again for the World home: the action only from
                                // welcome, otherwise a direct navigation to
                                // belmeRixHomeFragment.
                                if(getCurrentFragmentId() == "WELCOME_PAGE_FRAGMENT_ID")
                                        navigate(
                                                ActionOnlyNavDirections(
                                                        R.id.action_welcomeFragment_to_belmeRixHome
                                                )
                                        )
                                else
                                        navController.navigate(R.id.belmeRixHomeFragment, null)
                        }


                        "DRUNK_WORLD_PLAYER_NUMBER_SELECTION_FRAGMENT_ID" -> {
                                // Only the World versions of the player-count, player-input,
                                // game-mode, how-to-play and arena screens have branches here. The
                                // Ball and Hoop ids of these screens go to the else branch.
                                navController.navigate(R.id.belmeRixPlayerNumberSelectionFragment, null)
                        }

                        "DRUNK_WORLD_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixPlayerPropertiesInputFragment, null)
                        }

                        "DRUNK_WORLD_GAME_MODE_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixGameModeSelectionFragment, null)
                        }

                        "DRUNK_WORLD_HOW_TO_PLAY_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixHowToPlayFragment, null)
                        }

                        "DRUNK_WORLD_ARENA_FRAGMENT_ID" -> {
                                navController.navigate(R.id.belmeRixArenaFragment, null)
                        }

                        else -> {
                                // Any id not listed lands on the welcome screen. For example,
                                // "DRUNK_BALL_SETTINGS_FRAGMENT_ID" has no branch above and opens
                                // welcomeFragment.
                                navController.navigate(R.id.welcomeFragment, null)
                        }
                }
        }

                /** Destination Change Listener **/
        override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
        ) {
                // The title is recomputed from the controller's current destination through the
                // string id mapping. The destination and arguments passed in are not read. The
                // NavController also calls this once on registration in onCreate, before the
                // action bar exists.
                setActionBarTitle(getFragmentTitle(getCurrentFragmentId()))
        }

        /*
                Dialogs
         */
        fun showConfirmDialog(
                title: String,
                message: String,
                positiveListener: DialogInterface.OnClickListener,
                negativeListener: DialogInterface.OnClickListener?,
                positiveText: String,
                negativeText: String,
                cancelable: Boolean
        ) {

                // The dialog theme follows the game type of the destination shown when the dialog
                // opens. Welcome and unrecognised ids get the BelmeRix theme.
                newDialog = when (getDrunkGameType(getCurrentFragmentId())) {
                        // The theme is picked when the dialog opens. DRUNK_BALL and DRUNK_HOOP
                        // both use the DrunkBall style, and DRUNK_WORLD and any other type use the
                        // BelmeRix style.
                        DrunkConstants.DrunkGameTypes.DRUNK_WORLD -> {
                                AlertDialog.Builder(this, R.style.AlertDialogAlertThemeBelmeRix)
                        }
                        DrunkConstants.DrunkGameTypes.DRUNK_BALL -> {
                                AlertDialog.Builder(this, R.style.AlertDialogAlertThemeDrunkBall)
                        }
                        DrunkConstants.DrunkGameTypes.DRUNK_HOOP -> {
                                AlertDialog.Builder(this, R.style.AlertDialogAlertThemeDrunkBall)
                        }
                        else -> {
                                AlertDialog.Builder(this, R.style.AlertDialogAlertThemeBelmeRix)
                        }
                }


                // Cancelling, which is only possible when cancelable is true, just closes the
                // dialog, and neither button listener runs.
                newDialog.setOnCancelListener { dialog -> dialog.dismiss() }
                // The soft keyboard is hidden before the dialog appears. When no view has focus, a
                // new View stands in so the call still gets a view to take a window token from.
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocus = this.currentFocus
                val view = currentFocus ?: View(this) // Create a new View if currentFocus is null
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                newDialog.setTitle(title)
                newDialog.setMessage(message)
                // An AlertDialog button closes its dialog after its listener runs, so a null
                // negativeListener still gives a working No button that just dismisses.
                newDialog.setPositiveButton(
                        positiveText,
                        positiveListener
                )
                newDialog.setNegativeButton(
                        negativeText,
                        negativeListener
                )
                // This flag decides whether the back key and touches outside the dialog may cancel
                // it and trigger the cancel listener set above.
                newDialog.setCancelable(cancelable)
                // show creates the dialog from the builder's current settings and displays it. A
                // later call builds a new dialog from a new builder.
                newDialog.show()
        }

        /**
         * Get GameType to build the color palette
         */
        fun getDrunkGameType(currentFragmentId: String): DrunkConstants.DrunkGameTypes {

                // DRUNK_WORLD is the default, so the welcome id, every World id and any unknown id
                // map to it. Only the Ball and Hoop ids listed below change the result. For
                // example, "DRUNK_HOOP_ARENA_FRAGMENT_ID" gives DRUNK_HOOP.
                var drunkGameType = DrunkConstants.DrunkGameTypes.DRUNK_WORLD

                when (currentFragmentId) {
                        "DRUNK_BALL_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID",
                        "DRUNK_BALL_RESULTS_FRAGMENT_ID",
                        "DRUNK_BALL_ALPHABET_GENERATOR_FRAGMENT_ID",
                        "DRUNK_BALL_HOME_FRAGMENT_ID",
                        "DRUNK_BALL_PLAYER_NUMBER_SELECTION_FRAGMENT_ID",
                        "DRUNK_BALL_SETTINGS_FRAGMENT_ID",
                        "DRUNK_BALL_GAME_MODE_FRAGMENT_ID",
                        "DRUNK_BALL_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID",
                        "DRUNK_BALL_ARENA_FRAGMENT_ID",
                        "DRUNK_BALL_HOW_TO_PLAY_FRAGMENT_ID" -> {
                                // The ids in this group are compared as exact strings, so an id
                                // spelled differently from the ones that getCurrentFragmentId
                                // returns keeps the World default.
                                drunkGameType = DrunkConstants.DrunkGameTypes.DRUNK_BALL
                        }

                        "DRUNK_HOOP_SETTINGS_FRAGMENT_ID",
                        "DRUNK_HOOP_ALPHABET_GENERATOR_FRAGMENT_ID",
                        "DRUNK_HOOP_ARENA_FRAGMENT_ID",
                        "DRUNK_HOOP_PLAYER_PROPERTIES_INPUT_FRAGMENT_ID",
                        "DRUNK_HOOP_HOME_FRAGMENT_ID",
                        "DRUNK_HOOP_HOW_TO_PLAY_FRAGMENT_ID",
                        "DRUNK_HOOP_GAME_MODE_FRAGMENT_ID",
                        "DRUNK_HOOP_RESULTS_FRAGMENT_ID",
                        "DRUNK_HOOP_PLAYER_NUMBER_SELECTION_FRAGMENT_ID",
                        "DRUNK_HOOP_HOW_TO_PLAY_EXPLANATION_FRAGMENT_ID" -> {
                                drunkGameType = DrunkConstants.DrunkGameTypes.DRUNK_HOOP
                        }
                }

                return drunkGameType
        }

        /**
         * ActionBarDrawerToggle.onOptionsItemSelected opens or closes the drawer and returns true
         * when the item is the home button. Any other item goes to the superclass. drawerToggle!!
         * relies on onCreate having created the toggle.
         */
        override fun onOptionsItemSelected(item: MenuItem) = if(drawerToggle!!.onOptionsItemSelected(item)) {
                true
        } else{
                super.onOptionsItemSelected(item)
        }

        /**
         * This lifecycle override, like onStart and onStop below, only passes the call on to the
         * superclass.
         */
        override fun onResume() {
                super.onResume()
        }

        override fun onStart() {
                super.onStart()
        }

        override fun onStop() {
                super.onStop()
        }

        /**
         * Chooses the window background from the game type. The existing comments explain why it
         * lands on the drawer layout and why a null layout is skipped. It is called from onCreate
         * with the type of the screen showing at that point.
         */
        fun setDrunkGameBackground(drunkGameType: DrunkConstants.DrunkGameTypes){
                when(drunkGameType){
                        // The background goes on the drawer layout, so it sits behind both the
                        // drawer and the content. A screen restored while onCreate inflates the
                        // layout comes before the layout is found; onCreate then sets it.
                        DrunkConstants.DrunkGameTypes.DRUNK_WORLD -> {drawerLayout?.background = resources.getDrawable(R.drawable.dw_background)}
                        DrunkConstants.DrunkGameTypes.DRUNK_BALL -> {drawerLayout?.background = resources.getDrawable(R.drawable.db_background)}
                        // DRUNK_HOOP uses the same db_background drawable as DRUNK_BALL, so the
                        // two games share a background. getDrawable loads the drawable again on
                        // each call.
                        DrunkConstants.DrunkGameTypes.DRUNK_HOOP -> {drawerLayout?.background = resources.getDrawable(R.drawable.db_background)}
                        else -> {}
                }
        }

        /**
         * Navigates by the action id and arguments that the directions carry. The NavController
         * resolves the action against the current destination, which is why navigateToFragment
         * uses this only from the welcome screen. For an ActionOnlyNavDirections, the arguments
         * are an empty Bundle.
         */
        fun navigate(navAction: NavDirections) {
                navController.navigate(navAction.actionId, navAction.arguments)
        }

}
