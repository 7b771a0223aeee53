/*
 * Handles button clicks for seven screens of the two game flows in one listener; caseIndex picks
 * the fragment class the held fragment is cast to and the action taken. Cases 0 and 3 save the
 * randomised letter and players into the settings object, publish it on the app instance under a
 * flow-specific key and open the arena. Case 1 and the default validate player names and pictures,
 * save, then pick the next screen from the game mode. Cases 2, 4 and 5 only navigate. Failed
 * checks show an alert whose listener only dismisses it.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ActionOnlyNavDirections;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.GameConfigurationSettings;
import com.belmerix.belmerix.belmerix.model.Player;
import com.belmerix.belmerix.belmerix.model.Players;
import com.belmerix.belmerix.belmerix.toplevel.DrunkApp;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallAlphabetGeneratorFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallPlayerPropertiesInputFragment;
import com.belmerix.belmerix.belmerix.ui.drunkball.DrunkBallSettingsFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.AlphabetGeneratorFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixHowToPlayFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.BelmeRixResultsFragment;
import com.belmerix.belmerix.belmerix.ui.belmerix.PlayerPropertiesInputFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import enums.GameMode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state beyond the two constructor values, so onClick reads the fragment's fields fresh
 * on each click.
 */
public final class FragmentClickListener2 implements View.OnClickListener {
    //region properties
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Must match the fragment's real class: 0 is the drunk-ball alphabet generator, 1 drunk-ball
     * player properties, 2 drunk-ball settings, 3 BelmeRix alphabet generator, 4 how-to-play, 5
     * results, and any other value player properties. Each branch casts without a type test, so a
     * mismatch throws ClassCastException.
     */
    public final int caseIndex;
    //endregion

    //region constructor
    public FragmentClickListener2(androidx.fragment.app.Fragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }
    //endregion

    @Override
    public final void onClick(View view) {
        // Arrow cases do not fall through, so exactly one branch runs per click.
        switch (caseIndex) {
            case 0 -> {
                final DrunkBallAlphabetGeneratorFragment fragment = (DrunkBallAlphabetGeneratorFragment) this.fragment;

                // A null label means there is no letter to save yet, so the click shows an alert
                // and stays on this screen instead of starting the arena.
                if (fragment.label == null) {
                    MainActivity activity = fragment.activity;

                    // A null activity throws UninitializedPropertyAccessException, as a Kotlin
                    // lateinit read would; the throw null after it only satisfies Java's flow
                    // analysis and is never reached.
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }

                    // Shows the press-randomise message with a listener that only dismisses, so
                    // the user can randomise and press again.
                    activity.showConfirmDialog(
                            fragment.getText(R.string.alert).toString(),
                            fragment.getText(R.string.drunk_ball_alphabet_generator_fragment_press_randomise_button).toString(),
                            DialogDismissListener.BALL_GENERATOR, null,
                            fragment.getText(R.string.ok).toString(), "", true);
                } else {
                    // The letter and players are written into settings before it is published to
                    // the app instance, so the stored settings carry both; each checkNotNull
                    // throws NullPointerException if settings is null.
                    GameConfigurationSettings settings = fragment.settings;
                    Intrinsics.checkNotNull(settings);
                    settings.setRandomisedAlphaLetter(fragment.label);
                    GameConfigurationSettings settings1 = fragment.settings;
                    Intrinsics.checkNotNull(settings1);
                    settings1.setPlayerProperties(fragment.players);

                    // Publishes under DRUNK_BALL_GAME_SETTINGS, the key shared with case 1; the
                    // BelmeRix branches use DRUNK_WORLD_GAME_SETTINGS instead.
                    DrunkApp app = DrunkApp.accessor.getInstance();
                    GameConfigurationSettings settings2 = fragment.settings;
                    Intrinsics.checkNotNull(settings2);
                    app.putValue("DRUNK_BALL_GAME_SETTINGS", settings2);

                    MainActivity activity = fragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    // The arena receives an empty argument Bundle; the settings were handed to the
                    // app instance through putValue above.
                    Bundle bundle = new Bundle();

                    activity.getNavController().navigate(
                            R.id.action_drunkBallAlphabetGeneratorFragment_to_drunkBallArenaFragment,
                            bundle);
                }
            }
            case 1 -> {
                {
                    final DrunkBallPlayerPropertiesInputFragment fragment = (DrunkBallPlayerPropertiesInputFragment) this.fragment;

                    // The game mode is read before validation because it decides the next screen
                    // once the players pass.
                    GameConfigurationSettings gameSettings = fragment.gameSettings;
                    Intrinsics.checkNotNull(gameSettings);
                    int gameMode = gameSettings.getGameMode().value;

                    List<Integer> resourceIds = new ArrayList<>();
                    List<String> names = new ArrayList<>();

                    // checkNotNull throws NullPointerException when players is null, before any
                    // validation runs.
                    Players players = fragment.players;
                    Intrinsics.checkNotNull(players);
                    // Each player adds its drawable id only when positive and its name only when
                    // non-null, so a player missing either leaves that list shorter than the
                    // player count.
                    for (Player player : players.getPlayersList()) {
                        if (player.getDrawableID() > 0) {
                            resourceIds.add(player.getDrawableID());
                        }
                        if (player.getName() != null) {
                            String name = player.getName();
                            Intrinsics.checkNotNull(name);
                            names.add(name);
                        }
                    }
                    // Names are unique when a HashSet keeps every one. For example, names Ann,
                    // Bob, Ann give a set of 2 against a count of 3, so uniqueNames is false. The
                    // comparison is case-sensitive, and having no names at all counts as unique.
                    final int nameCount = names.size();
                    boolean uniqueNames;
                    Set<String> unsetNames = new HashSet<>(names);
                    uniqueNames = nameCount == (new ArrayList<>(unsetNames)).size();

                    if (uniqueNames) {
                        boolean missingResources;

                        // every player needs both a picture and a name
                        missingResources = resourceIds.size() != fragment.playerCount
                                || names.size() != fragment.playerCount;
                        // Example: with playerCount 3, three names and two pictures make
                        // missingResources true and show the alert, while three of each pass.
                        if (!missingResources) {
                            MainActivity activity;

                            resourceIds.clear();
                            names.clear();
                            // Players are written into settings and the settings published before
                            // navigating, in the same order as case 0.
                            GameConfigurationSettings gameSettings1 = fragment.gameSettings;
                            Intrinsics.checkNotNull(gameSettings1);
                            gameSettings1.setPlayerProperties(fragment.players);

                            DrunkApp app = DrunkApp.accessor.getInstance();
                            GameConfigurationSettings gameSettings2 = fragment.gameSettings;
                            Intrinsics.checkNotNull(gameSettings2);
                            app.putValue("DRUNK_BALL_GAME_SETTINGS", gameSettings2);

                            // Both randomise modes open the alphabet generator to draw a letter
                            // first, and FULL_DATABASE goes straight to the arena. Any other mode
                            // saves the settings but stays on this screen.
                            if (gameMode != GameMode.STATIC_RANDOMISE.value && gameMode != GameMode.DYNAMIC_RANDOMISE.value) {
                                if (gameMode == GameMode.FULL_DATABASE.value) {
                                    activity = fragment.activity;
                                    if (activity == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                                        throw null;
                                    }
                                    // Navigates with action-only directions through the activity,
                                    // unlike cases 0 and 3, which call the NavController with a
                                    // Bundle.
                                    activity.navigate(new ActionOnlyNavDirections(R.id.action_drunkBallPlayerPropertiesInputFragment_to_drunkBallArenaFragment));
                                    return;
                                }
                            } else {
                                activity = fragment.activity;
                                if (activity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                                    throw null;
                                } else {
                                    activity.navigate(new ActionOnlyNavDirections(R.id.action_drunkBallPlayerPropertiesInputFragment_to_drunkBallAlphabetGeneratorFragment));
                                }
                            }
                        } else {
                            // Failure paths also clear the lists and show the please_ensure alert;
                            // its listener only dismisses, so the user stays to fix the entries.
                            MainActivity activity = fragment.activity;
                            resourceIds.clear();
                            names.clear();

                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            } else {
                                activity.showConfirmDialog(fragment.getText(R.string.alert).toString(), fragment.getText(R.string.please_ensure).toString(), DialogDismissListener.BALL_PROPERTIES, null, fragment.getText(R.string.ok).toString(), "", false);
                            }
                        }
                    } else {
                        // Duplicate names land here with the same message as missing entries, but
                        // through AlertDismissListener.BALL_PROPERTIES; both listeners only
                        // dismiss.
                        resourceIds.clear();
                        names.clear();

                        MainActivity activity = fragment.activity;
                        if (activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }

                        activity.showConfirmDialog(fragment.getText(R.string.alert).toString(), fragment.getText(R.string.please_ensure).toString(), AlertDismissListener.BALL_PROPERTIES, null, fragment.getText(R.string.ok).toString(), "", false);
                    }
                }
            }
            case 2 -> {
                // Leaves the settings screen through the activity's navigateUpOrFinish; this click
                // saves nothing.
                final DrunkBallSettingsFragment fragment = (DrunkBallSettingsFragment) this.fragment;

                MainActivity activity = fragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }

                activity.navigateUpOrFinish();
            }
            case 3 -> {
                // Same flow as case 0, but for the BelmeRix alphabet generator. It uses its own
                // message and dismiss listener, the DRUNK_WORLD_GAME_SETTINGS key and the BelmeRix
                // arena route.
                final AlphabetGeneratorFragment fragment = (AlphabetGeneratorFragment) this.fragment;

                if (fragment.label == null) {
                    MainActivity activity = fragment.activity;

                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }

                    activity.showConfirmDialog(fragment.getText(R.string.alert).toString(),
                            fragment.getText(R.string.press_randomise_button).toString(),
                            AlertDismissListener.ALPHABET_GENERATOR, null,
                            fragment.getText(R.string.ok).toString(), "", true);
                } else {
                    // As in case 0, the letter and players are set before the settings are
                    // published, so the stored settings carry both.
                    GameConfigurationSettings settings = fragment.settings;
                    Intrinsics.checkNotNull(settings);
                    settings.setRandomisedAlphaLetter(fragment.label);
                    GameConfigurationSettings settings1 = fragment.settings;
                    Intrinsics.checkNotNull(settings1);
                    settings1.setPlayerProperties(fragment.players);

                    DrunkApp app = DrunkApp.accessor.getInstance();
                    GameConfigurationSettings settings2 = fragment.settings;
                    Intrinsics.checkNotNull(settings2);
                    app.putValue("DRUNK_WORLD_GAME_SETTINGS", settings2);

                    MainActivity activity = fragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    Bundle bundle = new Bundle();

                    activity.getNavController().navigate(
                            R.id.action_alphabetGeneratorFragment_to_belmeRixArenaFragment
                            , bundle);
                }
            }
            case 4 -> {
                MainActivity activity;

                // Opens the explanation screen with a Bundle holding one argument, htp, stored as
                // the string "2" rather than an integer, so the receiver must read it with
                // getString.
                final BelmeRixHowToPlayFragment fragment = (BelmeRixHowToPlayFragment) this.fragment;

                NavController navController;
                activity = fragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                navController = activity.getNavController();
                Bundle bundle = new Bundle();

                bundle.putString("htp", "2");
                navController.navigate(R.id.action_belmeRixHowToPlayFragment_to_belmeRixHowToPlayExplanationFragment,
                        bundle);
            }
            case 5 -> {
                final BelmeRixResultsFragment fragment = (BelmeRixResultsFragment) this.fragment;

                MainActivity activity = fragment.activity;

                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }

                // Returns to the home screen by the id string DRUNK_WORLD_HOME_FRAGMENT_ID through
                // the activity, rather than through a navigation action.
                activity.navigateToFragment("DRUNK_WORLD_HOME_FRAGMENT_ID");
            }
            // Every caseIndex outside 0 to 5 lands here, so the fragment must be a
            // PlayerPropertiesInputFragment. It repeats case 1's checks, with noPlayers as the
            // expected count.
            default -> {
                {
                    final PlayerPropertiesInputFragment fragment = (PlayerPropertiesInputFragment) this.fragment;

                    GameConfigurationSettings gameSettings = fragment.settings;
                    Intrinsics.checkNotNull(gameSettings);
                    int gameMode = gameSettings.getGameMode().value;

                    MainActivity activity;

                    List<Integer> resourceIds = new ArrayList<>();
                    List<String> names = new ArrayList<>();

                    Players players = fragment.players;
                    Intrinsics.checkNotNull(players);
                    // Collection works as in case 1: a player missing a positive drawable id or a
                    // name leaves that list short of noPlayers.
                    for (Player player : players.getPlayersList()) {
                        if (player.getDrawableID() > 0) {
                            resourceIds.add(player.getDrawableID());
                        }
                        if (player.getName() != null) {
                            String name = player.getName();
                            Intrinsics.checkNotNull(name);
                            names.add(name);
                        }
                    }

                    final int nameCount = names.size();
                    boolean uniqueNames;
                    Set<String> unsetNames = new HashSet<>(names);
                    // Example: names Eva, Eva give a set of 1 against 2 entries, so uniqueNames is
                    // false and the duplicate alert shows.
                    uniqueNames = nameCount == (new ArrayList<>(unsetNames)).size();

                    // The duplicate check runs first, so players with both duplicate names and
                    // missing pictures get the duplicate alert, through
                    // DialogDismissListener.WORLD_PROPERTIES.
                    if (!uniqueNames) {
                        resourceIds.clear();
                        names.clear();

                        activity = fragment.activity;
                        if (activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }

                        activity.showConfirmDialog(fragment.getText(R.string.alert).toString(), fragment.getText(R.string.please_ensure).toString(), DialogDismissListener.WORLD_PROPERTIES, null, fragment.getText(R.string.ok).toString(), "", false);
                    } else {
                        boolean missingResources;

                        // every player needs both a picture and a name
                        missingResources = resourceIds.size() != fragment.noPlayers
                                || names.size() != fragment.noPlayers;
                        // Example: noPlayers 4 with four pictures and four names passes, while
                        // four pictures and three names fails.
                        if (!missingResources) {
                            resourceIds.clear();
                            names.clear();

                            GameConfigurationSettings gameSettings1 = fragment.settings;
                            Intrinsics.checkNotNull(gameSettings1);
                            // Players are written into settings before the settings are published
                            // under DRUNK_WORLD_GAME_SETTINGS, the key case 3 also uses.
                            gameSettings1.setPlayerProperties(fragment.players);

                            DrunkApp app = DrunkApp.accessor.getInstance();
                            GameConfigurationSettings gameSetting = fragment.settings;
                            Intrinsics.checkNotNull(gameSetting);

                            app.putValue("DRUNK_WORLD_GAME_SETTINGS", gameSetting);

                            // Randomise modes skip this block and open the alphabet generator
                            // below; FULL_DATABASE opens the arena directly.
                            if (gameMode != GameMode.STATIC_RANDOMISE.value && gameMode != GameMode.DYNAMIC_RANDOMISE.value) {
                                // Any other mode returns with the settings already saved and no
                                // navigation, the same result case 1 reaches by falling out of its
                                // if.
                                if (gameMode != GameMode.FULL_DATABASE.value) {
                                    return;
                                }

                                activity = fragment.activity;
                                if (activity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                                    throw null;
                                }
                                activity.navigate(new ActionOnlyNavDirections(R.id.action_belmeRixPlayerPropertiesInputFragment_to_belmeRixArenaFragment));
                                return;
                            }
                            activity = fragment.activity;
                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            }

                            activity.navigate(new ActionOnlyNavDirections(R.id.action_playerPropertiesInputFragment_to_alphabetGeneratorFragment));
                        } else {
                            // Missing pictures or names show the same please_ensure text as
                            // duplicates, but through AlertDismissListener.WORLD_PROPERTIES, which
                            // also only dismisses.
                            resourceIds.clear();
                            names.clear();
                            activity = fragment.activity;
                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            } else {
                                activity.showConfirmDialog(
                                        fragment.getText(R.string.alert).toString(),
                                        fragment.getText(R.string.please_ensure).toString(),
                                        AlertDismissListener.WORLD_PROPERTIES, null,
                                        fragment.getText(R.string.ok).toString(), "", false);
                            }
                        }
                    }
                }
            }
        }
    }
}
