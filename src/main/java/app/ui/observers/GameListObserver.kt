/*
 * Receives each new configuration and replaces the welcome list's adapter with one built from it.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.ui.adapters.GameSelectorAdapter
import com.belmerix.belmerix.belmerix.model.FirebaseGameConfiguration
import com.belmerix.belmerix.belmerix.ui.WelcomeFragment

/**
 * Shows each new game configuration in the welcome list. A welcome screen that is no longer
 * added (left or destroyed) is skipped; it builds its list again when it comes back.
 */
class GameListObserver(private val fragment: WelcomeFragment) : Observer<FirebaseGameConfiguration> {
    override fun onChanged(configuration: FirebaseGameConfiguration) {
        // requireContext throws on a fragment that isn't added, so this check has to come first.
        if (!fragment.isAdded) {
            return
        }
        val games = fragment.buildGames(configuration)
        // A new adapter is made on every change; recyclerView must already exist, or the !!
        // throws.
        fragment.adapter = GameSelectorAdapter(games, fragment.requireContext(), fragment.GameItemClickListener())
        fragment.recyclerView!!.adapter = fragment.adapter
    }
}
